package com.weltevan.scary.game;

import android.graphics.Rect;

import com.weltevan.scary.level.GameActivity;

/**
 * Moves the object of a {@link TimingView} upwards and rebuilds its rectangle.
 */
final class ObjectLiftThread extends Thread {

	/**
	 * 
	 * 
	 * @param timingView
	 *            the view whose object is moved
	 */
	ObjectLiftThread(TimingView timingView) {
		super();
		view = timingView;
	}

	/**
	 * A thread runs once, so each lift needs a new ObjectLiftThread.
	 */
	@Override
	public final void run() {
		// Runs before the coordinates change, so the moved rectangle reflects its effect.
		TimingView.increaseLift(view);
		// Each lift adds 5 pending steps.
		view.pendingSteps = view.pendingSteps + 5;
		// Both edges shift by the same step, so the object keeps its height while rising.
		view.bottomY = view.bottomY - view.lift;
		view.topY = view.topY - view.lift;
		// keep the object horizontally centred on the screen
		view.object2Rect = new Rect(GameActivity.screenWidth / 2
				- view.object2.getWidth() / 2, view.topY, GameActivity.screenWidth
				/ 2 + view.object2.getWidth() / 2, view.bottomY);
	}

	private final TimingView view;

}
