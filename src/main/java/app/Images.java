/*
 * load reads two sheets for each tile type, /tileN.png and /explosionN.png for N from 0 to
 * Tile.typeCount - 1, plus the soft-key bar and the menu background; any missing resource throws
 * IOException.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The game's art, loaded once from the PNG resources. Each sheet holds 4 frames side by side.
 */
final class Images
{
	static Image[] tileSheets;
	static Image[] explosionSheets;
	static Image softKeyBar;
	static Image menuBackground;

	static void load() throws IOException
	{
		tileSheets = new Image[Tile.typeCount];
		explosionSheets = new Image[Tile.typeCount];
		for (int i = 0; i < Tile.typeCount; i++)
		{
			tileSheets[i] = Image.createImage("/tile" + i + ".png");
			explosionSheets[i] = Image.createImage("/explosion" + i + ".png");
		}
		softKeyBar = Image.createImage("/softkeybar.png");
		menuBackground = Image.createImage("/menu.png");
	}
}
