/*
 * Art and fonts are loaded before the board and screens are built, since tiles cut their sprites
 * from Images and painting uses Fonts.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The MIDlet that the phone starts. The art, fonts and screens are made on the first start only.
 */
public final class GameMidlet extends MIDlet
{
	GameMenu gameMenu;
	Screens screens;

	protected final void startApp() throws MIDletStateChangeException
	{
		if (this.screens == null)
		{
			try
			{
				Images.load();
			}
			catch (IOException e)
			{
				// A missing or unreadable image stops the start with MIDletStateChangeException
				// and leaves screens null, so a later start tries again.
				throw new MIDletStateChangeException(e.toString());
			}
			Fonts.load();
			this.gameMenu = new GameMenu();
			this.screens = new Screens(this, new BoardCanvas(this));
			showMainMenu();
		}
	}

	final void showMainMenu()
	{
		Display.getDisplay(this).setCurrent(this.screens.mainMenu);
	}

	protected final void pauseApp()
	{
	}

	protected final void destroyApp(boolean unconditional)
	{
	}
}
