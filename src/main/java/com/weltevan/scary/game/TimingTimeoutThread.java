package com.weltevan.scary.game;

import com.weltevan.scary.state.GameFlags;

/**
 * Counts the time of a {@link TimingView} and ends the stage once it exceeds
 * the limit.
 */
final class TimingTimeoutThread extends Thread {

	/**
	 * 
	 * 
	 * @param timingView
	 *            the view to time
	 */
	TimingTimeoutThread(TimingView timingView) {
		super();
		view = timingView;
	}

	@Override
	public final void run() {
		while (view.running){
		try {
			sleep(10);
			// Each tick counts one unit of about 10 ms, so time is in hundredths of a second.
			view.time = view.time + 1L;
			view.postInvalidate();
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
		// At 10 ms per tick, 1500 ticks is roughly 15 seconds; the loop keeps checking after this
		// unless running is cleared.
		if (view.time > 1500L) {
			TimingView.stopRunning(view);
			// Cleared so this timeout ends the stage as a loss that is not early.
			GameFlags.isEarly = false;
			// The score is the tick count, e.g. 1501 at the first check past the limit.
			view.endLevel(false, view.time);
		}
		}
	}

	private final TimingView view;

}
