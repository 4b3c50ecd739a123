/*
 * Posts clearViewsTask to the main-thread handler each time launchNext switches screens.
 */
package com.weltevan.scary.level;

final class ClearSwitchThread extends Thread {

	final GameActivity activity;

	ClearSwitchThread(GameActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void run() {
		this.activity.handler.post(this.activity.clearViewsTask);
	}
}
