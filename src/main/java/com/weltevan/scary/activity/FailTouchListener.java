package com.weltevan.scary.activity;

import android.view.MotionEvent;
import android.view.View;

import com.weltevan.scary.progress.LevelFlags;

final class FailTouchListener implements View.OnTouchListener {
	final FailActivity activity;

	FailTouchListener(FailActivity failActivity) {
		activity = failActivity;
	}

	public final boolean onTouch(View v, MotionEvent me) {
		switch (me.getAction()) {
		case 1:
			activity.sound.playClick();
			if (activity.mode == 1) {
				LevelFlags.setLevel1Retry(true);
			}
			if (activity.mode == 2) {
				LevelFlags.setLevel2Retry(true);
			}
			if (activity.mode == 3) {
				LevelFlags.setLevel3Retry(true);
			}
			if (activity.mode == 4) {
				LevelFlags.setLevel4Retry(true);
			}
			if (activity.mode == 5) {
				LevelFlags.setLevel5Retry(true);
			}
			if (activity.mode == 6) {
				LevelFlags.setLevel6Stage(1);
			}
			if (activity.mode == 7) {
				LevelFlags.setLevel7Retry(true);
			}
			if (activity.mode == 8) {
				LevelFlags.setLevel8Retry(true);
			}
			activity.launchLevel(activity, activity.gameMode, activity.mode);
			break;
		default:
			break;
		}

		return true;
	}
}
