/*
 * Draws a balloon level with a background, a pause button, a picture chosen by the activity's mode
 * key, the balloon, and a start or done button depending on the running flag. Touch releases drive
 * the level. The start button sets running and launches a LevelSevenTimeoutThread, which raises
 * elapsed and requests redraws from its own thread. Balloon taps made while running grow the
 * balloon, and the done button stops running and ends the level through endLevel. The elapsed,
 * running and timer fields are volatile because both that thread and the UI thread use them.
 */
package com.weltevan.scary.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.weltevan.scary.R;
import com.weltevan.scary.config.GameConfig;
import com.weltevan.scary.level.LevelSevenActivity;
import com.weltevan.scary.state.GameFlags;
import com.weltevan.scary.base.BaseGameView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Level seven: tap the balloon to inflate it while the timer runs, then
 * press done.
 */
public final class LevelSevenView extends BaseGameView {

	/**
	 * 
	 * 
	 * @param context
	 *            the level seven activity
	 */
	public LevelSevenView(Context context) {
		super(context);
		this.activity = (LevelSevenActivity) context;
		paint = new Paint();
		typeface = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/comic.TTF");
		background = BitmapFactory.decodeResource(getResources(),
				R.drawable.level_seven_bg);
		startButton = BitmapFactory.decodeResource(getResources(),
				R.drawable.level_seven_start);
		doneButton = BitmapFactory.decodeResource(getResources(),
				R.drawable.level_seven_done);
		easyModeImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.level_seven1);
		normalModeImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.level_seven2);
		crazyModeImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.level_seven3);
		balloon = BitmapFactory.decodeResource(getResources(),
				R.drawable.level_seven_balloon);
		pauseButton = BitmapFactory.decodeResource(getResources(),
				R.drawable.pause_btn);
		// The balloon rect starts at startButton's width from the left and sits above a 60-pixel
		// bottom margin at half the bitmap's size; for example, a screen height of 800 and a
		// 100-pixel-tall balloon give top 690 and bottom 740.
		balloonLeft = startButton.getWidth();
		balloonTop = LevelSevenActivity.screenHeight - 60 - balloon
				.getHeight() / 2;
		balloonRight = startButton.getWidth() + balloon.getWidth() / 2;
		balloonBottom = LevelSevenActivity.screenHeight - 60;
		pauseRect = new Rect(LevelSevenActivity.screenWidth / 2 - pauseButton.getWidth() / 2,
				LevelSevenActivity.screenHeight / 5, LevelSevenActivity.screenWidth / 2
						+ pauseButton.getWidth() / 2, LevelSevenActivity.screenHeight / 5
						+ pauseButton.getHeight());
		balloonRect = new Rect(balloonLeft, balloonTop, balloonRight,
				balloonBottom);
		// The button spans 1.5 to 0.5 button widths in from the right edge and 1.5 to 0.5 button
		// heights above the 60-pixel margin; for example, an 80-pixel-wide button spans
		// screenWidth-120 to screenWidth-40.
		startRect = new Rect(LevelSevenActivity.screenWidth - startButton.getWidth() * 3
				/ 2, LevelSevenActivity.screenHeight - 60 - startButton.getHeight() * 3
				/ 2, LevelSevenActivity.screenWidth - startButton.getWidth() / 2,
				LevelSevenActivity.screenHeight - 60 - startButton.getHeight() / 2);

	}

	@Override
	protected final void onDraw(Canvas canvas) {
		canvas.drawBitmap(background, null, new Rect(0, 0, canvas.getWidth(),
				canvas.getHeight()), null);
		canvas.drawBitmap(pauseButton, null, pauseRect, null);
		// If the mode key matches none of the three keys, no mode picture is drawn.
		if ("mode_easy".equalsIgnoreCase(activity.getModeKey())) {
			canvas.drawBitmap(easyModeImage, startButton.getWidth() / 2,
					LevelSevenActivity.screenHeight / 5 + pauseButton.getHeight(), null);
		} else if ("mode_normal".equalsIgnoreCase(activity.getModeKey())) {
			canvas.drawBitmap(normalModeImage, startButton.getWidth() / 2,
					LevelSevenActivity.screenHeight / 5 + pauseButton.getHeight(), null);
		} else if ("mode_crazy".equalsIgnoreCase(activity.getModeKey())) {
			canvas.drawBitmap(crazyModeImage, startButton.getWidth() / 2,
					LevelSevenActivity.screenHeight / 5 + pauseButton.getHeight(), null);
		}
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.game_stage_text));
		paint.setTextSize(12);
		paint.setTypeface(typeface);
		paint.setFakeBoldText(true);
		drawOverlay(canvas);
		canvas.drawBitmap(balloon, null, balloonRect, null);
		if (running) {
			canvas.drawBitmap(doneButton, null, startRect, null);
			paint.setTextSize(18);
			paint.setColor(Color.BLACK);
			paint.setTypeface(typeface);

			// Grouping digits in twos with US symbols splits elapsed into pairs, so 1234 becomes
			// 12,34 and 123456 becomes 12,34,56, and the commas are then shown as apostrophes;
			// after padding, 7 shows as 0'07 and 42 as 0'42.
			DecimalFormat df = new DecimalFormat("#,##", new DecimalFormatSymbols(Locale.US));
			String fmt = df.format(elapsed);
			// pad short values so there are always two digits after the separator
			if (fmt.length() < 2) {
				fmt = "0,0" + fmt;
			} else if (fmt.length() < 3) {
				fmt = "0," + fmt;
			}
			canvas.drawText("Your timing: "
					+ fmt.replaceAll(",", "'"), canvas.getWidth()
					- startButton.getWidth() * 2, canvas.getHeight() / 2, paint);
		} else {
			canvas.drawBitmap(startButton, null, startRect, null);
		}

	}

	@Override
	public final boolean onTouchEvent(MotionEvent evt) {
		// Once four balloon taps have been made and GameConfig reports a pending hint, any touch
		// stops timing, calls startTerrorDelayed(0) and is not consumed.
		if (taps == 4 && GameConfig.isHintPending()) {
			startTerrorDelayed(0);
			running = false;
			return false;
		} else {

			final int x = (int) evt.getX();
			final int y = (int) evt.getY();

			switch (evt.getAction()) {
			case MotionEvent.ACTION_UP:

				// The pause check does not return, so the same release still goes through the
				// balloon and start checks, with running already false.
				if (pauseRect.contains(x, y)) {
					running = false;
					openPause();
				}
				// every tap inflates the balloon by one pixel on each side
				if (balloonRect.contains(x, y) && running) {
					taps++;
					balloonLeft--;
					balloonTop--;
					balloonRight++;
					balloonBottom++;
					// The 34th tap ends the level at once with showScore set, so the rect is not
					// rebuilt for that tap.
					if (taps > 33) {
						running = false;
						GameFlags.showScore = true;
						endLevel(false, elapsed);
					} else {
						balloonRect = new Rect(balloonLeft, balloonTop,
								balloonRight, balloonBottom);
					}
				}

				if (startRect.contains(x, y)) {
					if (running) {
						running = false;
						// If elapsed is above activity.getProgress(), finalScore is stored and the
						// level ends with false. Otherwise, fewer than 33 taps stores tapCount and
						// flags an early finish. Otherwise taps is exactly 33, because a 34th tap
						// already ends the level, and endLevel gets true.
						if (elapsed > activity.getProgress()) {
							finalScore = elapsed;
							GameFlags.isEarly = false;
							endLevel(false, elapsed);
						} else if (taps < 33) {
							tapCount = taps;
							GameFlags.isEarly = true;
							endLevel(false, elapsed);
						} else {
							if (elapsed >= activity.getBestRecord()) {
								activity.getBestRecord();
							}
							endLevel(true, elapsed);
						}
					} else {
						// A tap on the start button when idle begins a new timing thread, which
						// replaces any earlier one; elapsed is not reset here.
						running = true;
						timer = new LevelSevenTimeoutThread(this);
						timer.start();
					}
				}
				break;
			}
		}
		return true;
	}

	/**
	 * Balloon edges, each moved one pixel outward per counted tap and copied into balloonRect.
	 */
	private int balloonRight;
	private int balloonLeft;
	private int balloonTop;
	private int balloonBottom;
	/**
	 * Area of the start / done button
	 */
	private Rect startRect;
	private Rect balloonRect;
	private Rect pauseRect;

	private Paint paint;

	private Typeface typeface;

	private Bitmap background;

	private Bitmap startButton;

	private Bitmap doneButton;

	private Bitmap easyModeImage;

	private Bitmap normalModeImage;

	private Bitmap crazyModeImage;

	private Bitmap balloon;

	private Bitmap pauseButton;

	private LevelSevenActivity activity;

	/**
	 * Number of taps on the balloon
	 */
	private int taps;

	/**
	 * Raised by one on each pass of LevelSevenTimeoutThread, roughly every 10 ms, and read by
	 * onDraw and the done check; nothing in this class resets it.
	 */
	volatile long elapsed;

	/**
	 * Whether the timer is running
	 */
	volatile boolean running;

	/**
	 * The timing thread that counts; an earlier one still sleeping stops at its next check
	 */
	volatile LevelSevenTimeoutThread timer;

	/**
	 * Elapsed time when the limit was exceeded
	 */
	public static long finalScore;

	/**
	 * Number of taps when done was pressed too early
	 */
	public static int tapCount;

}
