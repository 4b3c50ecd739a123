package com.weltevan.scary.activity;

import android.view.View;
import android.widget.ImageView;

/**
 * Shows one of the three blood pictures and hides the others; ScreenFlashThread posts it for
 * each in turn.
 */
final class BloodFlashRunnable implements Runnable {
	final TerrorActivity activity;
	final ImageView flash;

	BloodFlashRunnable(TerrorActivity terrorActivity, ImageView flash) {
		this.activity = terrorActivity;
		this.flash = flash;
	}

	public final void run() {
		ImageView[] flashes = { activity.bloodBg1, activity.bloodBg2, activity.bloodBg3 };
		for (ImageView other : flashes) {
			// A flash that is none of the three hides all three; this must run on the UI thread.
			other.setVisibility(other == flash ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
