package com.weltevan.scary.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;

import com.weltevan.scary.R;
import com.weltevan.scary.config.GameConfig;
import com.weltevan.scary.state.GameFlags;
import com.weltevan.scary.base.BaseGameView;

/**
 * Stage one: the blue button turns red after a random delay and has to be
 * tapped as fast as possible.
 */
public final class StageOneView extends BaseGameView {

	/**
	 * 
	 * 
	 * @param context
	 *            the context
	 */
	public StageOneView(Context context) {
		super(context);
		// With touch locked, no timer or task is created, so the button stays blue.
		if (!GameConfig.isScareOnStart()) {
			timerThread = new ElapsedTimerThread(this);
			// Delay falls between 2000 and 4999 ms before the button turns red.
			delay = (int) ((Math.random() * 3000) + 2000);
			handler.postDelayed(new TurnRedTask(this), delay);
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Over 3000 ticks after turning red ends the stage as a failure; this is checked on every
		// redraw while the timer runs, so the stage ends once.
		if (running && elapsed > 3000L) {
			GameFlags.isEarly = false;
			running = false;
			endLevel(false, -1L);
		}
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(background, null, new Rect(0, 0, canvas.getWidth(),
				canvas.getHeight()), null);
		drawOverlay(canvas);
		canvas.drawBitmap(pauseButton,
				((canvas.getWidth() / 2) - blueButton.getWidth() / 5) + 5,
				blueButton.getHeight() / 2, null);
		// Tap area for the pause button, 50 by 30 pixels from the bitmap's drawn corner.
		pauseRect.set(((canvas.getWidth() / 2) - blueButton.getWidth() / 5) + 5,
				blueButton.getHeight() / 2,
				((canvas.getWidth() / 2) - (blueButton.getWidth() / 5)) + 55,
				blueButton.getHeight() / 2 + 30);
		// Rebuilt each draw from the canvas size, so the hit area follows the blue button's
		// position.
		buttonRect
				.set((canvas.getWidth() - blueButton.getWidth()) / 2,
						(canvas.getHeight() / 2)
								- (blueButton.getHeight() / 4),
						(canvas.getWidth() + blueButton.getWidth()) / 2,
						((canvas.getHeight() + blueButton.getHeight()) / 2)
								+ (blueButton.getHeight() / 4));
		if (showBlueButton) {
			canvas.drawBitmap(blueButton,
					(canvas.getWidth() - blueButton.getWidth()) / 2,
					(canvas.getHeight() / 2) - (blueButton.getHeight() / 4),
					null);
		} else {
			canvas.drawBitmap(redButton,
					(canvas.getWidth() - redButton.getWidth()) / 2,
					(canvas.getHeight() / 2) - (blueButton.getHeight() / 4),
					null);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (GameConfig.isScareOnStart())
			return false;

		final int x = (int) event.getX();
		final int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// The pause area is checked first and ends handling, so a tap there never counts as a
			// button press.
			if (pauseRect.contains(x, y)) {
				running = false;
				openPause();
				break;
			}
			if (buttonRect.contains(x, y)) {
				// Until the button has turned red any tap is early.
				if (turnedRed) {
					running = false;
					// Over the limit counts as a failure even though the button was red.
					if (elapsed > activity.getProgress()) {
						GameFlags.isEarly = false;
						endLevel(false, elapsed);
					} else if (activity.getBestRecord() >= elapsed) {
						activity.getBestRecord();
						endLevel(true, elapsed);
					} else {
						endLevel(true, elapsed);
					}
				} else {

					// tapped before the button turned red
					running = false;
					GameFlags.isEarly = true;
					endLevel(false, elapsed);

				}
			}
			break;
		}
		return true;
	}

	/**
	 * Counts the elapsed time once the button has turned red
	 */
	ElapsedTimerThread timerThread;
	/**
	 * Whether the blue button is still shown
	 */
	boolean showBlueButton = true;
	private Handler handler = new Handler();
	/**
	 * Whether the timer keeps running
	 */
	boolean running = true;
	long elapsed;
	/**
	 * Whether the button has turned red
	 */
	boolean turnedRed;

	private Rect pauseRect = new Rect();
	private Rect buttonRect = new Rect();
	private Bitmap background = BitmapFactory.decodeResource(getResources(),
			R.drawable.level_one);
	Bitmap blueButton = BitmapFactory.decodeResource(getResources(),
			R.drawable.stage_redturngreencircle_blue_btn);

	private Bitmap redButton = BitmapFactory.decodeResource(getResources(),
			R.drawable.stage_redturngreencircle_red_btn);

	private Bitmap pauseButton = BitmapFactory.decodeResource(getResources(),
			R.drawable.pause_btn);
	/**
	 * Random delay in milliseconds before the button turns red
	 */
	private int delay;

}
