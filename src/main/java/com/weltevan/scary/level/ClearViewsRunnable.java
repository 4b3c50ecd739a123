/*
 * Empties the activity's adLayout; posted through the handler so it runs on the main thread.
 */
package com.weltevan.scary.level;

final class ClearViewsRunnable implements Runnable {

	final GameActivity activity;

	ClearViewsRunnable(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.adLayout.removeAllViews();
    }
}
