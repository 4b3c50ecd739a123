package com.weltevan.scary.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Once the scare has played: stops the vibration, shows the ad and lets Back open the exit dialog.
 */
final class ExitHandler extends Handler {
	final TerrorActivity activity;

	ExitHandler(TerrorActivity terrorActivity) {
		this.activity = terrorActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.vibrator.cancel();
		TerrorActivity.showAd(activity);
		// Set last, so Back opens the exit dialog only once vibration is off and the ad shown.
		activity.exitEnabled = true;
	}
}
