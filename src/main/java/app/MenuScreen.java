/*
 * submitScore keeps the score and shows the form. Send posts the name, score and country code
 * through HighScores.fetch, which then shows the table or an error. Back returns to the main menu
 * without sending.
 */
package app;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The form that submits a score under the player's name and country code.
 */
final class MenuScreen extends Form implements CommandListener
{
	private BoardCanvas board;
	/**
	 * The fields take at most 20 and 3 characters.
	 */
	private TextField name = new TextField("Name", "", 20, TextField.ANY);
	private TextField countryCode = new TextField("Country code", "", 3, TextField.ANY);
	private int score = 0;

	MenuScreen(BoardCanvas board)
	{
		super("Submit score");
		this.board = board;
		append(this.name);
		append(this.countryCode);
		addCommand(new Command("Send", Command.OK, 1));
		addCommand(new Command("Back", Command.BACK, 1));
		setCommandListener(this);
	}

	final void submitScore(int score)
	{
		this.score = score;
		Display.getDisplay(this.board.midlet).setCurrent(this);
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (c.getCommandType() == Command.OK)
		{
			// For example, "Ann B", 700 and "UK" give the body
			// name=Ann%20B&score=700&countrycode=UK.
			this.board.midlet.screens.highScores.fetch("name=" + encode(this.name.getString())
					+ "&score=" + this.score
					+ "&countrycode=" + encode(this.countryCode.getString()));
		}
		else
		{
			this.board.midlet.showMainMenu();
		}
	}

	/**
	 * Percent-encodes the UTF-8 bytes of a form value, letters and digits aside.
	 */
	private static String encode(String value)
	{
		StringBuffer out = new StringBuffer();
		try
		{
			byte[] bytes = value.getBytes("UTF-8");
			for (int i = 0; i < bytes.length; i++)
			{
				// Masking turns the signed bytes into 0 to 255, so the hex lookups below never get
				// a negative index.
				int b = bytes[i] & 0xff;
				if ((b >= '0' && b <= '9') || (b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z'))
				{
					out.append((char)b);
				}
				else
				{
					// A space, 0x20, becomes %20; the UTF-8 bytes C3 A9 of é become %C3%A9.
					out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
				}
			}
		}
		catch (UnsupportedEncodingException e)
		{
		}
		return out.toString();
	}
}
