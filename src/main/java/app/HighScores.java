/*
 * fetch starts a thread whose run empties the shared tables, posts a submission if there is one,
 * and parses the reply into the tables. It then rebuilds the list rows and shows the list. Any
 * failure instead shows an error alert that leads back to the main menu.
 */
package app;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.xml.parsers.SAXParserFactory;

/**
 * The high-score table, fetched from the JAD's Score-URL and parsed by ScoreXmlHandler.
 */
final class HighScores extends List implements CommandListener, Runnable
{
	/**
	 * These are static and shared: the parser fills them and run reads them, and index i of all
	 * three makes one row.
	 */
	static Vector names = new Vector();
	static Vector scores = new Vector();
	static Vector countryCodes = new Vector();
	boolean inName = false;
	boolean inScore = false;
	boolean inCountryCode = false;
	private GameMidlet midlet;
	private String submission;

	HighScores(GameMidlet midlet)
	{
		super("High Scores", List.IMPLICIT);
		this.midlet = midlet;
		addCommand(new Command("Back", Command.BACK, 1));
		setCommandListener(this);
	}

	/**
	 * Fetches and shows the table off the UI thread. A submission, form-encoded, is posted first
	 * when it is not null; the server answers it with the table.
	 */
	final void fetch(String submission)
	{
		this.submission = submission;
		new Thread(this).start();
	}

	public final void run()
	{
		HttpConnection connection = null;
		try
		{
			// They are cleared before connecting, so a failed fetch leaves them empty instead of
			// holding the old table.
			names.removeAllElements();
			scores.removeAllElements();
			countryCodes.removeAllElements();
			connection = (HttpConnection)Connector.open(this.midlet.getAppProperty("Score-URL"));
			// A null submission makes a plain request; otherwise the form body is sent by POST
			// before the response is read.
			if (this.submission != null)
			{
				connection.setRequestMethod(HttpConnection.POST);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.openOutputStream();
				out.write(this.submission.getBytes("UTF-8"));
				out.close();
			}
			// Any status but 200 goes to the alert below, the same way a connection failure does.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
			{
				throw new Exception("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.openInputStream();
			SAXParserFactory.newInstance().newSAXParser().parse(in, new ScoreXmlHandler(this));
			in.close();

			deleteAll();
			for (int i = 0; i < names.size(); i++)
			{
				// A row reads, for example, "1. Ann B  700  UK", with two spaces between the
				// fields.
				append((i + 1) + ". " + names.elementAt(i) + "  " + scores.elementAt(i)
						+ "  " + countryCodes.elementAt(i), null);
			}
			Display.getDisplay(this.midlet).setCurrent(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Alert alert = new Alert("High Scores", "No connection to the score server: " + e, null, AlertType.ERROR);
			// FOREVER keeps the alert up until the player dismisses it, after which the main menu
			// shows.
			alert.setTimeout(Alert.FOREVER);
			Display.getDisplay(this.midlet).setCurrent(alert, this.midlet.screens.mainMenu);
		}
		finally
		{
			try
			{
				if (connection != null)
				{
					connection.close();
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	public final void commandAction(Command c, Displayable d)
	{
		// Only Back acts; selecting a row does nothing.
		if (c.getCommandType() == Command.BACK)
		{
			this.midlet.showMainMenu();
		}
	}
}
