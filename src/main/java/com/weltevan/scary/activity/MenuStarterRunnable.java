/*
 * Each run starts a new UiRepeatThread for the menu activity.
 */
package com.weltevan.scary.activity;

final class MenuStarterRunnable implements Runnable {
	final MenuActivity activity;

	MenuStarterRunnable(MenuActivity menuActivity) {
		this.activity = menuActivity;
	}

	public final void run() {
		new UiRepeatThread(this.activity, (byte) 0).start();
	}
}
