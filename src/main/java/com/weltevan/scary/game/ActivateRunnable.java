/*
 * Turns the hold block yellow, then starts the thread that counts hold time.
 */
package com.weltevan.scary.game;

final class ActivateRunnable implements Runnable {

    final HoldGameView view;

    ActivateRunnable(HoldGameView holdGameView) {
        view = holdGameView;
    }

    public final void run() {
        view.yellowOn = true;

        (new HoldTimeoutThread(view)).start();
    }
}
