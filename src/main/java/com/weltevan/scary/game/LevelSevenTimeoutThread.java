package com.weltevan.scary.game;

import android.util.Log;

import com.weltevan.scary.state.GameFlags;

/**
 * Counts the time of a {@link LevelSevenView} and ends the level once it
 * exceeds the limit.
 */
final class LevelSevenTimeoutThread extends Thread {

	/**
	 * 
	 * 
	 * @param levelSevenView
	 *            the view to time
	 */
	LevelSevenTimeoutThread(LevelSevenView levelSevenView) {
		super();
		view = levelSevenView;
	}

	@Override
	public final void run() {
		while (view.running && view.timer == this){
		try {
			// At 10 ms per tick, elapsed is in hundredths of a second.
			sleep(10);
			view.elapsed = view.elapsed + 1L;
			view.postInvalidate();
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
		// Past 1500 ticks (about 15 seconds) the level ends as slow; running is cleared after
		// showResult, so the loop exits on its next check.
		if (view.elapsed > 1500L) {
			GameFlags.showSlow = true;
			Log.e("isSlowly==>", "isSlowly isSlowly isSlowly");
			view.endLevel(false, view.elapsed);
			view.running = false;
		}
		}
	}

	private final LevelSevenView view;

}
