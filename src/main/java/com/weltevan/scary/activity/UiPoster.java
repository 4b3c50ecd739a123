package com.weltevan.scary.activity;

import android.content.Intent;

/**
 * Opens the selection for the menu's "GAKE_MODE" extra, as the easy button does; UiRepeatThread
 * posts it several times, and only the first opens it.
 */
final class UiPoster implements Runnable {
	final UiRepeatThread thread;

	UiPoster(UiRepeatThread uiRepeatThread) {
		this.thread = uiRepeatThread;
	}

	public final void run() {
		MenuActivity activity = thread.activity;
		// Later posts find the menu finishing and return, so only the first opens the selection.
		if (activity.isFinishing()) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("game_mode_mode", activity.getIntent().getStringExtra("GAKE_MODE"));
		intent.setClass(activity, SelectActivity.class);
		// Stage 1, the same stage the easy button sends.
		intent.putExtra("mode_mode", 1);
		activity.startActivity(intent);
		activity.finish();
	}
}
