/*
 * Flips the ticket view's blink flag and redraws every 500 ms while running is set, so the tip
 * image flashes until the first release.
 */
package com.weltevan.scary.game;

final class BlinkThread extends Thread {

    final TicketView view;

    BlinkThread(TicketView ticketView) {
        this.view = ticketView;
    }

    public final void run() {

        while (view.running) {
            view.blink = !view.blink;
            view.postInvalidate();

            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Leaves blink false whichever way the last flip left it.
        view.blink = false;

    }
}
