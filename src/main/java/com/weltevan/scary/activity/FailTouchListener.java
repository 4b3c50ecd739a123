/*
 * Touch handler for the fail screen: when the finger lifts it plays a click, flags the failed
 * level for retry in GameConfig and asks the activity to launch that same level again.
 */
package com.weltevan.scary.activity;

import android.view.MotionEvent;
import android.view.View;

import com.weltevan.scary.config.GameConfig;

final class FailTouchListener implements View.OnTouchListener {
	final FailActivity activity;

	FailTouchListener(FailActivity failActivity) {
		activity = failActivity;
	}

	/**
	 * Returns true for every event, including ACTION_DOWN, so the view keeps delivering the
	 * gesture and the later ACTION_UP reaches this method.
	 */
	public final boolean onTouch(View v, MotionEvent me) {
		switch (me.getAction()) {
		case MotionEvent.ACTION_UP:
			activity.sound.playClick();
			if (activity.mode == 1) {
				GameConfig.setLevel1Retry(true);
			}
			if (activity.mode == 2) {
				GameConfig.setLevel2Retry(true);
			}
			if (activity.mode == 3) {
				GameConfig.setLevel3Retry(true);
			}
			if (activity.mode == 4) {
				GameConfig.setLevel4Retry(true);
			}
			if (activity.mode == 5) {
				GameConfig.setLevel5Retry(true);
			}
			// Level 6 sets no retry flag; it restarts from stage 1 instead.
			if (activity.mode == 6) {
				GameConfig.setStage(1);
			}
			if (activity.mode == 7) {
				GameConfig.setLevel7Retry(true);
			}
			if (activity.mode == 8) {
				GameConfig.setLevel8Retry(true);
			}
			activity.launchLevel(activity, activity.gameMode, activity.mode);
			break;
		default:
			break;
		}

		return true;
	}
}
