/*
 * load must run before anything paints with these fonts or shows helpScreen, since each static
 * stays null until it does.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;

/**
 * The game's fonts and its help screen, made once at start.
 */
final class Fonts
{
	static Font boardFont;
	static Font textFont;
	static Font menuFont;
	static Form helpScreen;

	static void load()
	{
		boardFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

		helpScreen = new Form("Help");
		helpScreen.append("Move the cursor with the arrows or 2, 4, 6, 8.\n");
		helpScreen.append("Fire or 5 selects a tile; press it again on a neighbour, diagonals too, to swap them.\n");
		helpScreen.append("Three of a kind in a row or a column explode for 50, 100, 150 or 200 points by their colour.\n");
		helpScreen.append("The right soft key opens the menu. Leave a game above 500 points to submit your score.\n");
		// No listener is set here; Navigator.show makes itself the listener each time it shows the
		// form, so Back goes to whichever screen was showing.
		helpScreen.addCommand(new Command("Back", Command.BACK, 1));
	}
}
