/*
 * Stand-in for the ad library's soft-key menu (unnamed.SoftKeyMenu), which cannot be had here.
 * It holds only the static members that BoardCanvas calls and serves no ad: it has no items,
 * draws nothing and asks nobody for ads.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SoftKeyMenu
{
	public static void setArea(int width, int height, int margin, int bottom)
	{
	}

	public static void setColor(int color)
	{
	}

	public static void paint(Graphics g)
	{
	}

	public static void paintHighlight(Graphics g)
	{
	}

	public static boolean hasFirstItem()
	{
		return false;
	}

	public static boolean hasSecondItem()
	{
		return false;
	}

	public static void setFirstHighlighted(boolean highlighted)
	{
	}

	public static void setSecondHighlighted(boolean highlighted)
	{
	}

	public static void openFirstItem()
	{
	}

	public static void openSecondItem()
	{
	}

	public static void requestAds()
	{
	}
}
