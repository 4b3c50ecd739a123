package com.weltevan.scary.game;

import com.weltevan.scary.level.GameActivity;

/**
 * Turns the button of a {@link StageOneView} red and starts its timer.
 */
final class TurnRedTask implements Runnable {

	/**
	 * 
	 * Creates a new task
	 * 
	 * @param stageOneView
	 *            the view to update
	 */
	TurnRedTask(StageOneView stageOneView) {
		super();
		view = stageOneView;
	}

	@Override
	public final void run() {
		// Hidden before the redraw is queued, so the next draw of the button shows red.
		view.showBlueButton = false;
		// Redraws only the button area, matching the rectangle used for hits in the view.
		view.postInvalidate(
				(GameActivity.screenWidth - view.blueButton.getWidth()) / 2,
				(GameActivity.screenHeight / 2)
						- (view.blueButton.getHeight() / 4),
				(GameActivity.screenWidth + view.blueButton.getWidth()) / 2,
				((GameActivity.screenHeight + view.blueButton.getHeight()) / 2)
						+ (view.blueButton.getHeight() / 4));

		// Set before the timer starts.
		view.turnedRed = true;
		// Thread.start throws if called twice, so this task must run at most once per view.
		view.timerThread.start();

	}

	private final StageOneView view;

}
