/*
 * Posts clearViewsTask to the main-thread handler when onLevelEnd leaves for the success screen.
 */
package com.weltevan.scary.level;

final class ClearSuccessThread extends Thread {

	final GameActivity activity;

	ClearSuccessThread(GameActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void run() {
		activity.handler.post(activity.clearViewsTask);
	}
}
