/*
 * Slides the dealt blue card right one pixel every 2 ms, starting from x = 0. When its left edge
 * reaches the screen width, it clears blueTurn, so a later camera tap no longer earns a ticket.
 */
package com.weltevan.scary.game;

import android.graphics.Rect;

import com.weltevan.scary.level.GameActivity;

final class BlueCardSlideThread extends Thread {

    int limit;
    int position;
    final TicketView view;

    BlueCardSlideThread(TicketView ticketView) {
        this.view = ticketView;
        limit = GameActivity.screenWidth;
        position = 0;
    }

    public final void run() {
        while (true) {
            position++;
            // The limit is read once at construction; e.g. on a 480-px screen the last drawn left
            // edge is 479, after 479 steps of at least 2 ms each.
            if (position >= limit) {
                break;
            }
            view.cardRect = new Rect(position, GameActivity.screenHeight / 3
                    + view.blueCard.getHeight() / 2 + 10, position
                    + view.blueCard.getWidth(), GameActivity.screenHeight / 3
                    + view.blueCard.getHeight() * 3 / 2 + 10);
            try {
                Thread.sleep(2L);
                view.postInvalidate();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        view.blueTurn = false;

    }

}
