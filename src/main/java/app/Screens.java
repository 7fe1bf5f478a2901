/*
 * Builds the navigator, the high-score list and the main menu, and turns each main-menu pick into
 * its action by the selected index.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The main menu and the screens that it leads to.
 */
final class Screens implements CommandListener
{
	final Navigator navigator;
	final HighScores highScores;
	final List mainMenu;
	private GameMidlet midlet;
	private BoardCanvas board;

	Screens(GameMidlet midlet, BoardCanvas board)
	{
		this.midlet = midlet;
		this.board = board;
		this.navigator = new Navigator(Display.getDisplay(midlet));
		this.highScores = new HighScores(midlet);
		this.mainMenu = new List(midlet.getAppProperty("MIDlet-Name"), List.IMPLICIT,
				new String[] {"New Game", "High Scores", "Help", "Exit"}, null);
		this.mainMenu.setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d)
	{
		// The IMPLICIT list sends its select command here, so the index decides and the command
		// does not; the items are New Game, High Scores, Help and Exit, in that order.
		switch (this.mainMenu.getSelectedIndex())
		{
			case 0:
				// The board is reset before it shows, so each New Game starts fresh.
				this.board.resetBoard();
				Display.getDisplay(this.midlet).setCurrent(this.board);
				break;
			case 1:
				this.highScores.fetch(null);
				break;
			case 2:
				this.navigator.show(Fonts.helpScreen);
				break;
			case 3:
				this.midlet.notifyDestroyed();
				break;
			default:
				break;
		}
	}
}
