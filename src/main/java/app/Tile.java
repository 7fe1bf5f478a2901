/*
 * The sprite's frames are a quarter of the type's sheet wide and the sheet's full height: a 72 by
 * 18 sheet gives four 18 by 18 frames.
 */
package app;

import javax.microedition.lcdui.game.Sprite;

/**
 * One cell of the board: its type, its drawn position and a sprite cut from the type's sheet.
 */
final class Tile
{
	static final int frameCount = 4;
	static final int typeCount = 15;

	final int type;
	final int x;
	final int y;
	final Sprite sprite;

	Tile(BoardCanvas board, int type, int x, int y)
	{
		this.type = type;
		this.x = x;
		this.y = y;
		this.sprite = new Sprite(Images.tileSheets[type],
				Images.tileSheets[type].getWidth() / frameCount,
				Images.tileSheets[type].getHeight());
	}
}
