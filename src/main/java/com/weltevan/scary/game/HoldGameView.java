/*
 * Runs a press-and-hold level. Pressing the block starts RedrawThread and schedules
 * ActivateRunnable after a random 2 to 5 s wait; that runnable turns the block yellow and starts
 * HoldTimeoutThread, which counts ticks into elapsed. Releasing on the block clears holding, which
 * ends both thread loops, and the level result depends on elapsed, yellowOn and the activity's
 * progress value. The threads write holding, yellowOn and elapsed, and this view reads them in
 * onDraw and onTouchEvent. Dragging moves the block with the finger.
 */
package com.weltevan.scary.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;

import com.weltevan.scary.R;
import com.weltevan.scary.base.BaseGameView;
import com.weltevan.scary.level.GameActivity;
import com.weltevan.scary.state.GameFlags;

public final class HoldGameView extends BaseGameView {

    /**
     * Handler() with no argument binds to the looper of the creating thread, so ActivateRunnable
     * runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Holds elapsed from a hold that went past the progress value; it is static, so no reference
     * to this view is needed to read it.
     */
    public static long finalScore;

    /**
     * Hold time in timer ticks, counted by HoldTimeoutThread from when the block turns yellow;
     * HoldTimeoutThread stops it just above 5000.
     */
    long elapsed;
    /**
     * The wait in ms before the block turns yellow, picked anew on each press in the range 2000 to
     * 4999.
     */
    private long delay;
    /**
     * Chooses the yellow bitmap in onDraw and tells a release whether the block had already
     * turned.
     */
    boolean yellowOn;
    /**
     * Read by RedrawThread and HoldTimeoutThread as their loop condition, so clearing it stops both.
     */
    boolean holding;
    /**
     * Only ever set to true, so tip2 replaces tip1 from the first press on.
     */
    private boolean tipOn;

    private Bitmap background = BitmapFactory.decodeResource(
            getResources(),
            R.drawable.level_seven_bg);
    private Bitmap yellowBlock = BitmapFactory.decodeResource(getResources(),
            R.drawable.level_eight_yellow);
    private Bitmap blueBlock = BitmapFactory.decodeResource(getResources(),
            R.drawable.level_eight_blue);
    private Bitmap tip1 = BitmapFactory.decodeResource(getResources(),
            R.drawable.level_eight_tip1);
    private Bitmap tip2 = BitmapFactory.decodeResource(getResources(),
            R.drawable.level_eight_tip2);
    private Bitmap pauseButton = BitmapFactory.decodeResource(getResources(),
            R.drawable.pause_btn);

    /**
     * The block starts centered; e.g. a 480 x 800 screen and a 100-px block give left 190, top
     * (800 - 60) / 2 = 370, right 290.
     */
    private int blueLeft = GameActivity.screenWidth / 2 - blueBlock.getWidth() / 2;
    private int blueTop = (GameActivity.screenHeight - 60) / 2;
    private int blueRight = GameActivity.screenWidth / 2 + blueBlock.getWidth() / 2;
    private int blueBottom = (GameActivity.screenHeight - 60) / 2 + blueBlock.getHeight();

    private Rect blueRect = new Rect(blueLeft, blueTop, blueRight, blueBottom);
    /**
     * The pause button is centered with its top at a fifth of the screen height, and the tip sits
     * directly below it on the same center.
     */
    private Rect pauseRect = new Rect(GameActivity.screenWidth / 2 - pauseButton.getWidth()
            / 2, GameActivity.screenHeight / 5, GameActivity.screenWidth / 2 + pauseButton.getWidth()
            / 2, GameActivity.screenHeight / 5 + pauseButton.getHeight());

    private Rect tipRect = new Rect(GameActivity.screenWidth / 2 - tip1.getWidth() / 2,
            GameActivity.screenHeight / 5 + pauseButton.getHeight(),
            GameActivity.screenWidth / 2 + tip1.getWidth() / 2,
            GameActivity.screenHeight / 5 + pauseButton.getHeight() + tip1.getHeight());

    public HoldGameView(Context context) {
        super(context);
    }

    /**
     * Later bitmaps paint over earlier ones, so the block and the tip appear above the overlay.
     */
    protected final void onDraw(Canvas canvas) {
        canvas.drawBitmap(background, null,
                new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        canvas.drawBitmap(pauseButton, null, pauseRect, null);
        drawOverlay(canvas);

        if (yellowOn) {
            canvas.drawBitmap(yellowBlock, null, blueRect, null);
        } else {
            canvas.drawBitmap(blueBlock, null, blueRect, null);
        }

        if (tipOn) {
            canvas.drawBitmap(tip2, null, tipRect, null);
        } else {
            canvas.drawBitmap(tip1, null, tipRect, null);
        }
    }

    /**
     * Returning true for every event keeps the move and up events of a gesture coming to this
     * view.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Clearing holding before opening the pause stops the redraw and timeout loops.
                if (pauseRect.contains(eventX, eventY)) {
                    holding = false;
                    openPause();
                }
                break;
        }

        // Only events inside the block's current rectangle count; a move that jumps more than half
        // the block away lands outside it and is ignored.
        if (blueRect.contains(eventX, eventY)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    tipOn = true;

                    // holding must be true before RedrawThread starts, since its loop checks
                    // holding right away and would end at once.
                    holding = true;

                    // Math.random() of 0.5 gives 2000 + 1500 = 3500 ms; the cast drops any
                    // fraction.
                    delay = (int) (2000 + (Math.random() * 3000));

                    new RedrawThread(this).start();

                    handler.postDelayed(new ActivateRunnable(this), delay);

                    break;
                case MotionEvent.ACTION_UP:

                    // This ends the loops of RedrawThread and HoldTimeoutThread.
                    holding = false;

                    // Holding longer than the progress value loses with the score shown; e.g.
                    // progress 3000 and elapsed 3200 end here.
                    if (elapsed > activity.getProgress()) {
                        finalScore = elapsed;
                        GameFlags.showScore = true;
                        endLevel(false, elapsed);
                        break;
                    }
                    // Released before the block turned yellow
                    if (!yellowOn) {
                        GameFlags.isEarly = true;
                        endLevel(false, elapsed);
                        break;
                    }
                    if (elapsed >= activity.getBestRecord()) {
                        activity.getBestRecord();
                    }
                    // Reached only when the block was yellow and elapsed is at most the progress
                    // value; this is a win scored with elapsed.
                    endLevel(true, elapsed);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The block is recentered on the finger; integer halving makes an odd-width
                    // block lose a pixel, e.g. 101 becomes 50 + 50.
                    blueRect = new Rect(eventX - blueBlock.getWidth() / 2, eventY
                            - blueBlock.getHeight() / 2, eventX
                            + blueBlock.getWidth() / 2, eventY
                            + blueBlock.getHeight() / 2);

                    break;
            }
        }
        return true;
    }

}
