/*
 * Runs a timing level built on two stacked objects. The first tap on the upper object sets running
 * and starts TimingTimeoutThread and TimingDropThread, which moves that object down one pixel per
 * pending step. Each later tap on it starts an ObjectLiftThread. When the upper object's bottom
 * has risen more than one object1 height above its start, a tap on object1 stops the run and
 * scores time against the activity's progress value. topY, bottomY, object2Rect, pendingSteps and
 * running are shared with those threads.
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
import android.util.Log;
import android.view.MotionEvent;

import com.weltevan.scary.R;
import com.weltevan.scary.base.BaseGameView;
import com.weltevan.scary.level.GameActivity;
import com.weltevan.scary.state.GameFlags;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class TimingView extends BaseGameView {

    private Paint paint = new Paint();

    /**
     * The timing value that is shown and scored; this class only reads it.
     */
    long time;

    /**
     * Starts at 0 and is raised by increaseLift.
     */
    int lift;
    /**
     * Pending pixel steps for TimingDropThread; added by ObjectLiftThread.
     */
    int pendingSteps;

    /**
     * Goes from 0 to 1 on the first object2 tap and marks that timing has started.
     */
    private int pressCount;

    private Typeface typeface;

    private Bitmap background;
    private Bitmap object1;
    Bitmap object2;
    private Bitmap pauseImage;

    private Rect object1Rect;
    Rect object2Rect;
    private Rect pauseRect;
    /**
     * The current vertical bounds of object2; TimingDropThread moves them and rebuilds object2Rect
     * from them.
     */
    int topY;
    int bottomY;
    /**
     * The loop flag for TimingDropThread; a pause, the scoring tap and stopRunning clear it.
     */
    boolean running;
    /**
     * Holds the formatted time of a losing run; it is static, so no view reference is needed to
     * read it.
     */
    public static String timeText;

    public TimingView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.game_stage_text));
        paint.setTextSize(12);
        paint.setTypeface(typeface);
        paint.setFakeBoldText(true);

        typeface = Typeface.createFromAsset(this.getContext().getAssets(),
                "fonts/comic.TTF");
        background = BitmapFactory.decodeResource(getResources(), R.drawable.level_four_bg);
        object1 = BitmapFactory.decodeResource(getResources(), R.drawable.level_four_object1);
        object2 = BitmapFactory.decodeResource(getResources(), R.drawable.level_four_object2);
        pauseImage = BitmapFactory.decodeResource(getResources(), R.drawable.pause_btn);

        // object1 is object1-high, one half to three halves of its height below the screen middle;
        // e.g. screen height 800 and height 100 give 450 to 550.
        object1Rect = new Rect(GameActivity.screenWidth / 2 - object1.getWidth() / 2,
                GameActivity.screenHeight / 2 + object1.getHeight() / 2, GameActivity.screenWidth / 2
                + object1.getWidth() / 2, GameActivity.screenHeight / 2
                + object1.getHeight() * 3 / 2);
        // object2 spans from the screen middle to 10 px below object1's bottom, which is 400 to
        // 560 in the same example.
        object2Rect = new Rect(GameActivity.screenWidth / 2 - object2.getWidth() / 2,
                GameActivity.screenHeight / 2, GameActivity.screenWidth / 2 + object2.getWidth() / 2,
                GameActivity.screenHeight / 2 + object1.getHeight() * 3 / 2 + 10);

        // These start equal to object2Rect's top and bottom, so the drop thread continues from the
        // drawn position.
        topY = GameActivity.screenHeight / 2;
        bottomY = GameActivity.screenHeight / 2 + object1.getHeight() * 3 / 2 + 10;

    }

    /**
     * Groups digits in pairs and joins them with apostrophes, padding short values: 5 gives 0'05,
     * 42 gives 0'42, 1234 gives 12'34.
     */
    private static String formatTime(long time) {
        // In the pattern #,## the grouping size is 2, and US symbols make the separator a comma
        // whatever the device locale.
        String text = new DecimalFormat("#,##", new DecimalFormatSymbols(Locale.US)).format(time);
        if (text.length() < 2) {
            text = "0,0" + text;
        } else if (text.length() < 3) {
            text = "0," + text;
        }
        // The commas are swapped for apostrophes only after the padding, since the padding adds
        // commas too.
        return text.replaceAll(",", "\'");
    }

    protected final void onDraw(Canvas canvas) {
        canvas.drawBitmap(background, null,
                new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        canvas.drawBitmap(pauseImage, canvas.getWidth() / 2
                - pauseImage.getWidth() / 2, canvas.getHeight() / 5, null);

        drawOverlay(canvas);

        // pauseRect is rebuilt from the canvas size on every draw, so it matches where the button
        // was just drawn.
        pauseRect = new Rect(canvas.getWidth() / 2 - pauseImage.getWidth() / 2,
                canvas.getHeight() / 5, canvas.getWidth() / 2
                + pauseImage.getWidth() / 2, canvas.getHeight() / 5
                + pauseImage.getHeight());

        paint.setTextSize(22);
        paint.setColor(Color.BLACK);
        paint.setTypeface(typeface);

        canvas.drawText("Timing:", canvas.getWidth() * 4 / 5,
                canvas.getHeight() / 2, paint);
        // The value is drawn 20 px below the label, in the same column at four fifths of the
        // width.
        canvas.drawText(" " + formatTime(time), canvas.getWidth() * 4 / 5,
                canvas.getHeight() / 2 + 20, paint);

        canvas.drawBitmap(object1, null, object1Rect, null);
        canvas.drawBitmap(object2, null, object2Rect, null);
    }

    public final boolean onTouchEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Clearing running ends TimingDropThread's outer loop.
                if (pauseRect.contains(eventX, eventY)) {
                    running = false;
                    openPause();
                }
                if (object2Rect.contains(eventX, eventY)) {
                    // The first tap starts timing and the drop; later taps start a
                    // ObjectLiftThread each.
                    if (pressCount == 0) {
                        // running must be true before the threads start, since TimingDropThread
                        // loops only while it holds.
                        running = true;
                        new TimingTimeoutThread(this).start();
                        new TimingDropThread(this).start();
                        pressCount++;
                    } else {
                        new ObjectLiftThread(this).start();
                    }

                }
                // The tap on object1 counts only after object2's bottom rises more than one
                // object1 height above its start; e.g. with start 560 and height 100, bottomY must
                // be below 460.
                if (bottomY < GameActivity.screenHeight / 2 + object1.getHeight() * 3 / 2 + 10
                        - object1.getHeight()) {
                    if (object1Rect.contains(eventX, eventY)) {
                        Log.e("dev>>>>onTouchEvent", "bottom_count=" + bottomY + ",tem="
                                + (GameActivity.screenHeight / 2 + object1.getHeight() * 3
                                / 2 + 10 - object1.getHeight()) + ",time=" + time
                                + ",mActivity.getLimitScore()=" + activity.getProgress());
                        running = false;
                        // A time above the progress value loses with the score shown; a time at or
                        // below it wins.
                        if (time > activity.getProgress()) {
                            GameFlags.showScore = true;
                            // The text is stored before endLevel runs, so it is ready wherever the
                            // shown score is read.
                            timeText = formatTime(time);
                            endLevel(false,time);
                        } else {
                            if (time >= activity.getBestRecord()) {
                                activity.getBestRecord();
                            }
                            endLevel(true,time);
                        }
                        break;
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Each later tap lifts the object one pixel more than the tap before.
     */
    static int increaseLift(TimingView view) {
        // The pre-increment returns the new value, so calls give 1, 2, 3 and so on.
        return ++view.lift;
    }

    /**
     * This always returns false after stopping the run.
     */
    static boolean stopRunning(TimingView view) {
        view.running = false;
        return false;
    }

}
