/*
 * Runs submissions and views against the ScoreServer that Host starts, so entries from earlier
 * tests stay in its table; the checks therefore look for rows by content and order, not for exact
 * tables.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;
import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

import server.ScoreServer;

public class HighScoresTest
{
	/** Leaves a game with the score given and sends it from the form. */
	private static void submit(int score, String name, String countryCode) throws Exception
	{
		// Starts a game and sets the score. Then -7, -1 and -5 pick Exit from the menu, and -6
		// accepts the offer to submit, which comes only for a score above 500.
		BoardCanvas board = (BoardCanvas)Host.choose(0, BoardCanvas.class);
		Host.set(null, "score", Integer.valueOf(score));
		board.keyPressed(-7);
		board.keyPressed(-1);
		board.keyPressed(-5);
		board.keyPressed(-6);
		// Field 0 of the form is the name and field 1 is the country code.
		MenuScreen form = (MenuScreen)Host.await(MenuScreen.class);
		((TextField)form.get(0)).setString(name);
		((TextField)form.get(1)).setString(countryCode);
		Host.command(Command.OK);
	}

	private static String table(final int rows) throws Exception
	{
		final HighScores table = (HighScores)Host.await(HighScores.class);
		// The list fills on the fetch thread, so this polls until it has enough rows.
		assertTrue(Host.until(() -> table.size() >= rows));
		String text = "";
		for (int i = 0; i < table.size(); i++)
		{
			text += table.getString(i) + "\n";
		}
		return text;
	}

	@Test
	public void submittedScoresShowInTheTableInScoreOrder() throws Exception
	{
		Host.midlet();
		submit(700, "Ann B", "UK");
		assertTrue(table(1).contains(". Ann B  700  UK\n"));
		submit(1200, "Bo", "SE");
		String text = table(2);
		// A missing Bo row gives -1 and would pass this check, hence the next one.
		assertTrue(text, text.indexOf(". Bo  1200  SE\n") < text.indexOf(". Ann B  700  UK\n"));
		assertTrue(text, text.indexOf(". Bo  1200  SE\n") >= 0);
	}

	@Test
	public void highScoresInTheMainMenuListTheServersTable() throws Exception
	{
		Host.midlet();
		HttpURLConnection post = (HttpURLConnection)new URL("http://localhost:" + Host.port + "/scores").openConnection();
		post.setDoOutput(true);
		// Posts straight to the server, bypassing the game, with a score that beats every other
		// score these tests send.
		post.getOutputStream().write("name=Cy&score=99999&countrycode=FI".getBytes("UTF-8"));
		assertEquals(200, post.getResponseCode());
		Host.choose(1, HighScores.class);
		assertTrue(table(1).startsWith("1. Cy  99999  FI\n"));
	}

	@Test
	public void withTheServerDownSubmitAndViewShowTheErrorAndTheGameGoesOn() throws Exception
	{
		GameMidlet midlet = Host.midlet();
		// Stopping the server makes both the submission and the plain view fail, each ending in an
		// alert that OK dismisses to the main menu.
		Host.server.http.stop(0);
		try
		{
			submit(800, "Di", "DE");
			assertTrue(Host.await(Alert.class) instanceof Alert);
			Host.command(Command.OK);
			assertEquals(midlet.screens.mainMenu, Host.await(midlet.screens.mainMenu));

			assertTrue(Host.choose(1, Alert.class) instanceof Alert);
			Host.command(Command.OK);
			assertEquals(midlet.screens.mainMenu, Host.await(midlet.screens.mainMenu));
		}
		finally
		{
			// A fresh server on the same port, since the JAD copy points there.
			Host.server = new ScoreServer(Host.port);
		}
	}

	@Test
	public void parserMatchesTagsInAnyCaseWithOneEntryPerElement() throws Exception
	{
		// Parsing appends to the static vectors, so they are emptied first.
		HighScores.names.removeAllElements();
		HighScores.scores.removeAllElements();
		HighScores.countryCodes.removeAllElements();
		// Tag names in mixed case, the spaces around Ann and the entity &amp; must come out as Ann
		// and A&B.
		String xml = "<Scores><ENTRY><Name> Ann </Name><SCORE>900</SCORE><CountryCode>UK</CountryCode></ENTRY>"
				+ "<entry><name>A&amp;B</name><score>5</score><countrycode>SE</countrycode></entry></Scores>";
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")),
				new ScoreXmlHandler(Host.midlet().screens.highScores));
		assertEquals(2, HighScores.names.size());
		assertEquals("Ann", HighScores.names.elementAt(0));
		assertEquals("900", HighScores.scores.elementAt(0));
		assertEquals("UK", HighScores.countryCodes.elementAt(0));
		assertEquals("A&B", HighScores.names.elementAt(1));
		assertEquals("SE", HighScores.countryCodes.elementAt(1));
	}
}
