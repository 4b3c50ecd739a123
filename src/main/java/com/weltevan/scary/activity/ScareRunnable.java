package com.weltevan.scary.activity;

/**
 * Starts the scare on the UI thread once ScreenFlashThread has shown the blood pictures.
 */
final class ScareRunnable implements Runnable {
	final TerrorActivity activity;

	ScareRunnable(TerrorActivity terrorActivity) {
		this.activity = terrorActivity;
	}

	public final void run() {
		// Must run on the UI thread; ScreenFlashThread posts it with runOnUiThread.
		activity.scare();
	}
}
