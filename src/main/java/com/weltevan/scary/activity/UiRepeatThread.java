/*
 * Background thread that posts a UiPoster to the menu activity's UI thread ten times, 300 ms
 * apart, about three seconds in all.
 */
package com.weltevan.scary.activity;

final class UiRepeatThread extends Thread {
	final MenuActivity activity;

	private UiRepeatThread(MenuActivity menuActivity) {
		this.activity = menuActivity;
	}

	UiRepeatThread(MenuActivity menuActivity, byte marker) {
		this(menuActivity);
	}

	public final void run() {
		for (int i = 0; i < 10; ++i) {
			this.activity.runOnUiThread(new UiPoster(this));

			try {
				// An interrupt is swallowed, so it only cuts one wait short and all ten posts
				// still happen.
				sleep(300L);
			} catch (InterruptedException e) {
			}
		}

	}
}
