/*
 * Game screen fixed to level three that also flags back presses for its timing thread.
 */
package com.weltevan.scary.level;

import android.os.Bundle;
import android.view.KeyEvent;

import com.weltevan.scary.state.GameFlags;

public class LevelThreeActivity extends GameActivity {

	@Override
	public final int getLevelMode(){
		return 3;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Set before super launches SelectActivity, so a TimerThread timeout that follows
			// skips endLevel.
			GameFlags.showLimit = true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
