package com.weltevan.scary.activity;

import android.widget.ImageView;

import com.weltevan.scary.SoundEffects;

/**
 * Flashes the three blood pictures in turn, each with the blood sound, then starts the scare on
 * the UI thread.
 */
final class ScreenFlashThread extends Thread {
	final TerrorActivity activity;

	ScreenFlashThread(TerrorActivity terrorActivity) {
		this.activity = terrorActivity;
	}

	@Override
	public final void run() {
		ImageView[] flashes = { activity.bloodBg1, activity.bloodBg2, activity.bloodBg3 };
		SoundEffects soundEffects = SoundEffects.getInstance(activity.getApplicationContext());
		for (ImageView flash : flashes) {
			activity.runOnUiThread(new BloodFlashRunnable(activity, flash));
			// The sound starts once the flash is posted, not once it is shown, so the two can
			// drift slightly.
			soundEffects.playSound();
			try {
				// 300 ms per picture, so the three flashes take about 0.9 s before the scare.
				sleep(300L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		activity.runOnUiThread(new ScareRunnable(activity));
	}
}
