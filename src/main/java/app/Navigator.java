/*
 * show remembers the current screen and makes itself the new screen's listener; any command on
 * that screen, whatever its type, then puts the remembered screen back.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Puts a screen on the display; its Back returns to the screen that showed it.
 */
final class Navigator implements CommandListener
{
	private Display display;
	private Displayable previous;

	Navigator(Display display)
	{
		this.display = display;
	}

	final void show(Displayable screen)
	{
		this.previous = this.display.getCurrent();
		screen.setCommandListener(this);
		this.display.setCurrent(screen);
	}

	public final void commandAction(Command c, Displayable d)
	{
		this.display.setCurrent(this.previous);
	}
}
