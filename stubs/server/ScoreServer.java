/*
 * Stand-in for the game's score server, which cannot be had here. It listens on loopback at
 * the port given, keeps in memory the scores posted to it (form fields name, score and
 * countrycode) and answers every request with the table as XML, highest score first.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServer
{
	public final HttpServer http;
	private final List<Map<String, String>> entries = new ArrayList<>();

	public ScoreServer(int port) throws IOException
	{
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException
	{
		new ScoreServer(Integer.parseInt(args[0]));
		System.out.println("Score server on http://localhost:" + args[0] + "/scores");
	}

	private synchronized void handle(HttpExchange exchange) throws IOException
	{
		int status = 200;
		if (exchange.getRequestMethod().equals("POST"))
		{
			Map<String, String> entry = new HashMap<>();
			String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).readLine();
			for (String pair : String.valueOf(body).split("&"))
			{
				String[] kv = pair.split("=", 2);
				entry.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			if (entry.getOrDefault("name", "").isEmpty() || entry.getOrDefault("countrycode", "").isEmpty()
					|| !entry.getOrDefault("score", "").matches("[0-9]{1,9}"))
			{
				status = 400;
			}
			else
			{
				entries.add(entry);
				entries.sort((a, b) -> Integer.parseInt(b.get("score")) - Integer.parseInt(a.get("score")));
			}
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><scores>");
		for (Map<String, String> entry : entries)
		{
			xml.append("<entry><name>").append(escape(entry.get("name")))
				.append("</name><score>").append(entry.get("score"))
				.append("</score><countrycode>").append(escape(entry.get("countrycode")))
				.append("</countrycode></entry>");
		}
		byte[] answer = xml.append("</scores>").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(answer);
		}
	}

	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
