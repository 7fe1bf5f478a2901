/*
 * Keeps one score label: each spawn overwrites its position and points, and paint draws "+points"
 * there in yellow.
 */
package app;

import javax.microedition.lcdui.Graphics;

/**
 * Shows the points won by a match at its cell while the match explodes.
 */
final class EffectLayer
{
	private int x;
	private int y;
	private int points;

	EffectLayer(BoardCanvas board)
	{
	}

	/**
	 * kind 0 to 3 stands for 50, 100, 150 or 200 points.
	 */
	final void spawn(int x, int y, int kind)
	{
		this.x = x;
		this.y = y;
		// Kind 2, for example, gives (2 + 1) * 50 = 150.
		this.points = (kind + 1) * 50;
	}

	final void paint(Graphics g)
	{
		g.setFont(Fonts.boardFont);
		g.setColor(0xffff00);
		g.drawString("+" + this.points, this.x, this.y, Graphics.LEFT | Graphics.TOP);
	}
}
