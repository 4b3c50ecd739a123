/*
 * Draws the second level, with two ships at fixed spots left and right of a centred target image
 * and a pause button, and scores a release on the target by comparing shipX with the gap between
 * the left ship's right edge and the screen centre. The constructor decodes the bitmaps and places
 * the ships from GameActivity's static screen size, so that activity must have measured the screen
 * first. onDraw recomputes hitArea and pauseArea from the canvas size, and onTouchEvent tests
 * releases against those rectangles. Touches before the first draw therefore meet null rectangles
 * and end in the catch block. Results go to the base view through endLevel or to helper threads.
 */
package com.weltevan.scary.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.weltevan.scary.R;
import com.weltevan.scary.base.BaseGameView;
import com.weltevan.scary.config.GameConfig;
import com.weltevan.scary.level.GameActivity;

public final class LevelTwoView extends BaseGameView {

    private Bitmap background;
    /**
     * Static, so it outlives the view; it is set only when a release's offset exceeds the level
     * requirement, just before LoseDelayThread starts.
     */
    public static int finalScore;
    Bitmap leftShip;
    Bitmap rightShip;
    Bitmap hitImage;
    private Bitmap pauseButton;
    private Rect hitArea;
    private Rect pauseArea;
    Rect leftShipRect;
    Rect rightShipRect;
    /**
     * Never written in this class; onTouchEvent only reads it to compute the offset.
     */
    int shipX;
    /**
     * Once set, onDraw stops drawing the target image; active turns false on a pause or a scored
     * release.
     */
    boolean hit;
    boolean active = true;
    /**
     * Flips on every ACTION_UP, so it is true on the first, third, fifth release and so on.
     */
    private boolean oddRelease;
    private Paint textPaint;
    private Typeface font;

	public LevelTwoView(Context context) {
		super(context);
        this.font = Typeface.createFromAsset(this.getContext().getAssets(),
				"fonts/comic.TTF");
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(getResources().getColor(R.color.game_stage_text));
        this.textPaint.setTextSize(12);
        this.textPaint.setTypeface(this.font);
        this.textPaint.setFakeBoldText(true);

		background = BitmapFactory.decodeResource(getResources(),
				R.drawable.level_two);
		leftShip = BitmapFactory.decodeResource(getResources(),
				R.drawable.level_two_ship1);
		rightShip = BitmapFactory.decodeResource(getResources(),
				R.drawable.level_two_ship2);
		hitImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.level_two_hit);
		pauseButton = BitmapFactory.decodeResource(getResources(),
								R.drawable.pause_btn);
		// Left ship's left edge is halfway between the screen edge and the target's left edge,
		// e.g. width 480 and target width 100 give (240 - 50) / 2 = 95; its top is 20 px below the
		// target's top.
		leftShipRect = new Rect((GameActivity.screenWidth / 2 - hitImage
				.getWidth() / 2) / 2, GameActivity.screenHeight / 2
				- hitImage.getHeight() / 4 + 20,
				(GameActivity.screenWidth / 2 - hitImage.getWidth() / 2) / 2
						+ leftShip.getWidth(), GameActivity.screenHeight / 2
						- hitImage.getHeight() / 4 + 20 + leftShip.getHeight());
		// Mirror of the left ship: with the same numbers its right edge sits at 480 - 95 = 385.
		rightShipRect = new Rect(GameActivity.screenWidth
				- (GameActivity.screenWidth / 2 - hitImage.getWidth() / 2) / 2
				- rightShip.getWidth(), GameActivity.screenHeight / 2
				- hitImage.getHeight() / 4 + 20, GameActivity.screenWidth
				- (GameActivity.screenWidth / 2 - hitImage.getWidth() / 2) / 2,
				GameActivity.screenHeight / 2 - hitImage.getHeight() / 4 + 20
						+ rightShip.getHeight());
	}


    @Override
    protected final void onDraw(Canvas canvas) {
		canvas.drawBitmap(background, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
		// Target is centred horizontally, with a quarter of its height above the vertical centre
		// and three quarters below.
		hitArea = new Rect(canvas.getWidth() / 2 - hitImage.getWidth() / 2,
				canvas.getHeight() / 2 - hitImage.getHeight() / 4, canvas
						.getWidth()
						/ 2
						+ hitImage.getWidth() / 2, canvas.getHeight() / 2
						+ hitImage.getHeight() * 3 / 4);
		canvas.drawBitmap(leftShip, null, leftShipRect, null);
		canvas.drawBitmap(rightShip, null, rightShipRect, null);
		if (!hit) {
			canvas.drawBitmap(hitImage, null, hitArea, null);
		}

		// Drawn after the ships and target so it covers them, but before the pause button so the
		// button stays on top.
		super.drawOverlay(canvas);

		canvas.drawBitmap(pauseButton, canvas.getWidth() / 2
								- leftShip.getWidth() / 5, leftShip.getHeight() - 5, null);
		// A fixed 45 by 30 box at the pause button's top-left corner, not taken from the button
		// bitmap's size.
		pauseArea = new Rect(canvas.getWidth() / 2 - leftShip.getWidth() / 5,
							leftShip.getHeight() - 5,
		                    canvas.getWidth() / 2 - leftShip.getWidth() / 5 + 45,
							leftShip.getHeight() - 5 + 30);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		try {
			if (GameConfig.isScareMode()) {
				// scare mode: schedule the scare instead of handling the touch
                startTerrorDelayed(500);
				new BarMoveThread(this).start();
			} else {
				int x = (int) event.getX();
				int y = (int) event.getY();
				switch (event.getAction()) {
				// 触屏结束
                    case MotionEvent.ACTION_UP:
                        if (!oddRelease){
                            oddRelease = true;
                        } else {
                            oddRelease = false;
                        }
                        // The pause check and the target check both run, so one release inside
                        // both areas pauses and is also scored.
                        if (this.pauseArea.contains(x, y)) {
                            active = false;
                            openPause();
                        }
                        if (this.hitArea.contains(x, y)) {
                            // On odd-numbered releases inside the target, only BarSlideThread
                            // starts, and break skips the scoring below.
                            if (oddRelease) {
                                new BarSlideThread(this).start();
                                break;
                            }
                            // Threshold is the gap from the left ship's right edge to the centre,
                            // e.g. 240 - (95 + 60) = 85 with a 60 px ship; shipX below it loses
                            // early.
                            if (shipX < GameActivity.screenWidth / 2
                                    - ((GameActivity.screenWidth / 2 - this.hitImage
                                    .getWidth() / 2) / 2 + leftShip.getWidth())) {
                                try{
                                    new EarlyLoseThread(this).start();
                                } catch ( Exception e ){
                                    e.printStackTrace();
                                }
                            } else {
                                active = false;
                                hit = true;

                                // Distance past the threshold, e.g. shipX 100 gives 100 - 85 = 15,
                                // which wins if the requirement is at least 15 and loses
                                // otherwise.
                                int offset = shipX
                                        - (GameActivity.screenWidth / 2 - ((GameActivity.screenWidth / 2 - this.hitImage
                                        .getWidth() / 2) / 2 + leftShip.getWidth()));
                                // An offset above the stored progress records it in finalScore
                                // and goes through LoseDelayThread instead of ending directly.
                                if (offset > activity.getProgress()) {
                                    finalScore = offset;
                                    new LoseDelayThread(this).start();
                                } else {
                                    if (offset >= activity.getBestRecord()) {
                                        activity.getBestRecord();
                                    }
                                    endLevel(true, offset);
                                }
                            }
                        }
                		break;
                    default: break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true for every event, even after an exception, so the view keeps receiving the
		// rest of each gesture.
		return true;
	}



	/**
	 * Clears active and always returns false.
	 */
	static boolean deactivate(LevelTwoView view) {
		view.active = false;
		return false;
	}


	/**
	 * Sets hit and always returns true.
	 */
	static boolean markHit(LevelTwoView view) {
		view.hit = true;
		return true;
    }
}
