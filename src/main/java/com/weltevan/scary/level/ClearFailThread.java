/*
 * Posts clearViewsTask to the main-thread handler when onLevelEnd leaves for the fail screen.
 */
package com.weltevan.scary.level;

final class ClearFailThread extends Thread {

	final GameActivity gameActivity;

	ClearFailThread(GameActivity activity) {
		this.gameActivity = activity;
	}


	@Override
	public final void run() {
		gameActivity.handler.post(gameActivity.clearViewsTask);
	}
}
