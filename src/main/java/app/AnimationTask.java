/*
 * On every Timer tick, run calls advanceAnimation on the first canvas given and then refreshAds on
 * the second, always in that order.
 */
package app;

import java.util.TimerTask;

/**
 * The board's timer tick: advances the tile animation and counts towards the next ad request.
 */
final class AnimationTask extends TimerTask
{
	private BoardCanvas animated;
	private BoardCanvas adsHost;

	AnimationTask(BoardCanvas animated, BoardCanvas adsHost)
	{
		this.animated = animated;
		this.adsHost = adsHost;
	}

	public final void run()
	{
		this.animated.advanceAnimation();
		this.adsHost.refreshAds();
	}
}
