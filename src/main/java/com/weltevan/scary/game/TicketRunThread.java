/*
 * Runs TicketView.playRounds off the UI thread, since each round sleeps three seconds.
 */
package com.weltevan.scary.game;

final class TicketRunThread extends Thread {
    final TicketView view;

    TicketRunThread(TicketView ticketView) {
        this.view = ticketView;
    }

    public final void run() {

        view.playRounds();

    }
}
