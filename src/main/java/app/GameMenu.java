/*
 * Draws a title over a centred column of items, with the selected one on a bar, and moves the
 * selection by key code; open must come before paint, which needs its font and size.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The in-game menu that the right soft key opens over the board.
 */
final class GameMenu
{
	final String[] items = {"Resume", "Help", "Exit"};
	int selectedIndex = 0;
	private String title;
	private Font font;
	private int width;
	private int height;

	final void open(String title, Font font, int width, int height)
	{
		this.title = title;
		this.font = font;
		this.width = width;
		this.height = height;
		this.selectedIndex = 0;
	}

	final void paint(Graphics g)
	{
		int line = this.font.getHeight() + 4;
		int top = this.height / 2 - (this.items.length + 1) * line / 2;
		g.setFont(this.font);
		g.setColor(0xffffff);
		g.drawString(this.title, this.width / 2, top, Graphics.HCENTER | Graphics.TOP);
		for (int i = 0; i < this.items.length; i++)
		{
			int y = top + (i + 1) * line;
			if (i == this.selectedIndex)
			{
				g.setColor(0x99CC);
				g.fillRect(this.width / 2 - 60, y, 120, line - 2);
			}
			g.setColor(0xffffff);
			g.drawString(this.items[i], this.width / 2, y + 1, Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * Up and down move the selection, wrapping at either end.
	 */
	final void handleKey(int keyCode)
	{
		if (keyCode == -1 || keyCode == Canvas.KEY_NUM2)
		{
			// Adding the length keeps the sum positive: going up from 0 gives (0 + 3 - 1) % 3 = 2.
			this.selectedIndex = (this.selectedIndex + this.items.length - 1) % this.items.length;
		}
		else if (keyCode == -2 || keyCode == Canvas.KEY_NUM8)
		{
			this.selectedIndex = (this.selectedIndex + 1) % this.items.length;
		}
	}
}
