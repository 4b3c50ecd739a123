/*
 * Runs a card-timing level. Before the first release, BlinkThread flashes a tip. The first release
 * anywhere starts TicketRunThread, whose playRounds deals shuffled cards three seconds apart: an
 * odd card starts a yellow turn and an even card a blue turn, each with a slide thread that ends
 * the turn. Camera taps during a blue turn earn tickets, while a tap in a yellow turn or between
 * turns ends the level as a loss. The flags running, finished, yellowTurn and blueTurn are shared
 * across the UI thread and these worker threads.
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
import com.weltevan.scary.base.BaseGameView;
import com.weltevan.scary.level.GameActivity;
import com.weltevan.scary.state.GameFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TicketView extends BaseGameView {

    private Typeface typeface =
            Typeface.createFromAsset(this.getContext().getAssets(), "fonts/comic.TTF");
    /**
     * Camera taps made during blue turns; this becomes the level score.
     */
    int tickets;
    boolean blink;
    /**
     * True only until the first release or a pause; it keeps BlinkThread looping and makes the
     * first release start the rounds.
     */
    boolean running = true;
    /**
     * Set by playRounds when a card is dealt, and cleared by the matching slide thread once the
     * card reaches the right edge.
     */
    boolean yellowTurn;
    boolean blueTurn;
    private Paint paint = new Paint();

    private Bitmap background = BitmapFactory.decodeResource(
            getResources(), R.drawable.level_five_bg);

    Bitmap yellowCard = BitmapFactory.decodeResource(
            getResources(),
            R.drawable.level_five_yellow);
    Bitmap blueCard = BitmapFactory.decodeResource(
            getResources(),
            R.drawable.level_five_blue);
    /**
     * The bitmap drawn for the dealt card; it is chosen by playRounds.
     */
    Bitmap cardCurrent;
    private Bitmap tipImage = BitmapFactory.decodeResource(
            getResources(),
            R.drawable.level_five_tip);
    private Bitmap cameraOnImage = BitmapFactory
            .decodeResource(getResources(),
                    R.drawable.level_five_camera_on);
    private Bitmap cameraOffImage = BitmapFactory
            .decodeResource(getResources(), R.drawable.level_five_camera_off);
    private Bitmap cameraCurrent;
    private Bitmap pauseImage = BitmapFactory.decodeResource(
            getResources(), R.drawable.pause_btn);

    private Rect cameraRect = new Rect(GameActivity.screenWidth / 2
            - cameraOnImage.getWidth() / 2, GameActivity.screenHeight / 2
            + cameraOnImage.getHeight() / 2, GameActivity.screenWidth / 2
            + cameraOnImage.getWidth() / 2,
            GameActivity.screenHeight / 2 + cameraOnImage.getHeight() * 3 / 2);
    /**
     * Starts centered; the slide threads replace it on every step.
     */
    Rect cardRect = new Rect(GameActivity.screenWidth / 2
            - blueCard.getWidth() / 2, GameActivity.screenHeight / 3 + blueCard.getHeight()/2 +10,
            GameActivity.screenWidth / 2 + blueCard.getWidth() / 2,
            GameActivity.screenHeight / 3 + blueCard.getHeight() * 3 / 2+10);

    private Rect pauseRect = new Rect(GameActivity.screenWidth / 2
            - pauseImage.getWidth() / 2, GameActivity.screenHeight / 5, GameActivity.screenWidth / 2
            + pauseImage.getWidth() / 2, GameActivity.screenHeight / 5
            + pauseImage.getHeight());

    /**
     * Holds the cards not yet dealt; each round removes the card it deals.
     */
    List<String> deck = new ArrayList<>();
    List<String> oddCards = new ArrayList<>();
    List<String> evenCards = new ArrayList<>();
    /**
     * Set only by the sixth counted camera tap.
     */
    public boolean done = false;
    /**
     * Camera taps counted while the level is unfinished.
     */
    public int clicks = 0;
    /**
     * A copy of tickets taken when the rounds finish scoring; it is static, so no view reference
     * is needed to read it.
     */
    public static int score;
    /**
     * Stops playRounds dealing further cards and scoring. A pause, a losing tap, the sixth tap or
     * the end of the rounds sets it.
     */
    boolean finished;

    /**
     * Five odd and five even cards go into the deck, so a full run of ten rounds deals each card
     * once: five yellow and five blue turns in shuffled order.
     */
    public TicketView(Context context) {
        super(context);
        oddCards.add("1");
        oddCards.add("3");
        oddCards.add("5");
        oddCards.add("7");
        oddCards.add("9");
        evenCards.add("2");
        evenCards.add("4");
        evenCards.add("6");
        evenCards.add("8");
        evenCards.add("10");
        deck.addAll(oddCards);
        deck.addAll(evenCards);

        cameraCurrent = cameraOnImage;
        cardCurrent = blueCard;

        // Blinking starts at construction and runs until the first release clears running.
        new BlinkThread(this).start();

    }

    // Deals up to ten cards three seconds apart, then scores the collected tickets.
    void playRounds() {

        // Round i draws from 10 - i cards, so deck.get(0) never meets an empty deck.
        for (int i = 0; i < 10; i++) {

            // Checking finished each round lets a pause or losing tap stop the dealing within one
            // three-second wait.
            if (!finished) {

                // Shuffling and taking the first card gives a random pick from the cards left.
                Collections.shuffle(deck);
                String card = deck.get(0);
                // Every card is in one of the two lists, so each round starts exactly one turn.
                if (oddCards.contains(card)) {

                    yellowTurn = true;
                    cardCurrent = yellowCard;
                    new YellowCardSlideThread(this).start();

                } else if (evenCards.contains(card)) {

                    blueTurn = true;
                    cardCurrent = blueCard;
                    new BlueCardSlideThread(this).start();

                }

                // Removing the dealt card keeps it from being dealt again.
                deck.remove(card);
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }

        // Scoring runs only if nothing else finished the level first, and setting finished here
        // keeps it from running twice.
        if (!finished) {
            finished = true;
            score = tickets;
            // Fewer tickets than the progress value loses with the score shown; e.g. with progress
            // 4, three tickets lose and four or more win.
            if (tickets < activity.getProgress()) {
                GameFlags.showScore = true;
                endLevel(false,tickets);
            } else {
                if (tickets <= activity.getBestRecord()) {
                    activity.getBestRecord();
                }
                endLevel(true,tickets);
            }
        }

    }

    /**
     * The paint is reset on every draw because the ticket text changes its color and size later in
     * this method.
     */
    protected final void onDraw(Canvas canvas) {
        canvas.drawBitmap(background, null,
                new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        canvas.drawBitmap(pauseImage, null, pauseRect, null);

        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.game_stage_text));
        paint.setTextSize(12);
        paint.setTypeface(typeface);
        paint.setFakeBoldText(true);

        drawOverlay(canvas);
        // The tip can blink only before the first release, because that release clears running;
        // after that, only the card is drawn.
        if (running) {
            canvas.drawBitmap(cardCurrent, null, cardRect, null);
            if (blink) {
                canvas.drawBitmap(tipImage, canvas.getWidth() / 2
                                - tipImage.getWidth() / 2,
                        blueCard.getHeight() / 2, null);
            }
        } else {
            canvas.drawBitmap(cardCurrent, null, cardRect, null);
        }

        paint.setColor(Color.BLACK);
        paint.setTextSize(18);
        paint.setTypeface(typeface);
        // The ticket count sits 10 px from the left edge, three quarters of the way down.
        canvas.drawText(tickets + " tickets", 10, canvas.getHeight() * 3 / 4,
                paint);
        canvas.drawBitmap(cameraCurrent, null, cameraRect, null);
    }

    /**
     * Returning true keeps the later events of the gesture coming to this view.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();

        switch (event.getAction()) {
            // Any press shows the camera-off image; only a counted tap that is not the sixth
            // switches it back.
            case MotionEvent.ACTION_DOWN: {
                cameraCurrent = cameraOffImage;
                break;
            }
            case MotionEvent.ACTION_UP: {

                // Pausing clears running and sets finished, so the rest of this release counts as
                // no tap and playRounds stops dealing.
                if (pauseRect.contains(eventX, eventY)) {
                    running = false;
                    finished = true;
                    openPause();
                }

                // The first release anywhere starts the rounds; later releases count as camera
                // taps until the level is finished.
                if (running) {
                    running = false;
                    new TicketRunThread(this).start();
                    invalidate();
                } else {

                    // Only taps inside the camera before the level is finished are counted.
                    if (!finished && cameraRect.contains(eventX, eventY)) {
                        clicks++;
                        // clicks reaches 6 only if the first five counted taps all came in blue
                        // turns, because any other tap finishes the level; the sixth tap returns
                        // false and earns no ticket.
                        if (clicks == 6) {
                            startTerrorDelayed(0);
                            done = true;
                            running = false;
                            finished = true;
                            return false;
                        } else {

                            cameraCurrent = cameraOnImage;

                            // If both turns are set at once, the blue turn takes priority.
                            if (blueTurn) {
                                tickets++;
                            } else if (yellowTurn) {
                                GameFlags.isEarly = true;
                                finished = true;
                                endLevel(false,-1);
                            } else {
                                GameFlags.isEarly = false;
                                finished = true;
                                endLevel(false,-1);
                            }
                            break;

                        }
                    }
                }
                break;
            }
        }
        return true;
    }

}
