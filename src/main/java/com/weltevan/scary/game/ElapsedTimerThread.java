/*
 * Background loop that, while the view's running flag stays set, sleeps about one millisecond per
 * pass, raises the view's elapsed count and requests a redraw.
 */
package com.weltevan.scary.game;

final class ElapsedTimerThread extends Thread {

	/**
	 * 
	 * @param timerView
	 *            the view whose elapsed time is counted
	 */
	ElapsedTimerThread(StageOneView timerView) {
		super();
		view = timerView;
	}

	@Override
	public final void run() {
		while (view.running) {
			try {
				sleep(1L);
				view.elapsed = view.elapsed + 1L;
				view.postInvalidate();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	final StageOneView view;

}
