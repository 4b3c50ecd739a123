package com.weltevan.scary.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.weltevan.scary.R;
import com.weltevan.scary.level.GameActivity;

/**
 * Base of every level view. It keeps the GameActivity that made it, for the stage's requirement
 * and best record, and hands the end of the level, the pause and the scare on to the attached
 * callback.
 */
public abstract class BaseGameView extends View {

	/** The GameActivity that made this view. */
	public final GameActivity activity;

	private GameCallback callback;

	private final Paint overlayPaint = new Paint();

	public BaseGameView(Context context) {
		super(context);
		// The context must be a GameActivity; any other throws ClassCastException.
		this.activity = (GameActivity) context;
		overlayPaint.setAntiAlias(true);
		overlayPaint.setColor(getResources().getColor(R.color.game_stage_text));
		// Paint text size is in pixels, so it does not scale with screen density.
		overlayPaint.setTextSize(14);
		overlayPaint.setFakeBoldText(true);
	}

	public final void attach(GameCallback callback) {
		this.callback = callback;
	}

	/** Ends the level; threads of the level call it too. */
	public final void endLevel(boolean win, long score) {
		// attach must run first; with no callback these calls throw NullPointerException.
		callback.onLevelEnd(win, score);
	}

	protected final void openPause() {
		callback.openPause();
	}

	protected final void startTerrorDelayed(int delay) {
		callback.startTerrorDelayed(delay);
	}

	/** Draws the stage's best record and its requirement in the top left corner. */
	protected final void drawOverlay(Canvas canvas) {
		int level = activity.getLevelMode();
		// The y values 20 and 38 are baselines, 18 px apart for two lines at size 14.
		canvas.drawText("Best: " + GameActivity.formatResult(level, activity.getBestRecord()),
				10, 20, overlayPaint);
		canvas.drawText(getResources().getString(R.string.requirement) + " "
				+ GameActivity.formatResult(level, (long) activity.getProgress()), 10, 38,
				overlayPaint);
	}
}
