package com.weltevan.scary.level;

import com.weltevan.scary.activity.TerrorActivity;

/**
 * Sleeps off the thread, then opens TerrorActivity and finishes the game screen, unless the game
 * screen has been left by then.
 */
final class DelayedTerrorThread extends Thread {

	final GameActivity activity;
	final int delay;

	DelayedTerrorThread(GameActivity activity, int delay) {
		this.activity = activity;
		this.delay = delay;
	}


	@Override
	public final void run() {
		try {
			Thread.sleep(this.delay);
		} catch (InterruptedException e) {
			// An interrupt cuts the delay short but still launches the scare.
			e.printStackTrace();
		}
		if (activity.isFinishing()) {
			return;
		}
		activity.launchNext(
				activity.getModeKey(), 
				activity.getLevelMode(), 
				TerrorActivity.class
		);
    }
}
