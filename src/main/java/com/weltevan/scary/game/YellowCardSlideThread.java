/*
 * Slides the dealt yellow card right one pixel every 2 ms, starting from x = 0. Once its left edge
 * reaches the screen width, it clears yellowTurn, so a later camera tap is judged as between turns
 * rather than during a yellow turn.
 */
package com.weltevan.scary.game;

import android.graphics.Rect;

import com.weltevan.scary.level.GameActivity;

/**
 * Same slide as BlueCardSlideThread, but it ends the yellow turn; the card size still comes from
 * the blue bitmap.
 */
final class YellowCardSlideThread extends Thread {

    int limit;
    int position;
    final TicketView view;

    YellowCardSlideThread(TicketView ticketView) {

        this.view = ticketView;
        limit = GameActivity.screenWidth;
        position = 0;

    }

    public final void run() {

        while (true) {
            position++;
            // The limit is fixed at construction; e.g. a 480-px screen gives 479 drawn steps, at
            // least about 0.96 s in all.
            if (position >= limit) {
                break;
            }
            view.cardRect = new Rect(position, GameActivity.screenHeight / 3
                    + view.blueCard.getHeight() / 2 + 10, position
                    + view.blueCard.getWidth(), GameActivity.screenHeight / 3
                    + view.blueCard.getHeight() * 3 / 2 + 10);
            // The sleep comes before the redraw, so redraws are at least 2 ms apart, and an
            // interrupt skips that step's redraw.
            try {
                Thread.sleep(2L);
                view.postInvalidate();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        view.yellowTurn = false;

    }

}
