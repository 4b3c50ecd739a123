/*
 * Requests a hold-view redraw about every millisecond while holding is set, so drags and the color
 * change appear promptly.
 */
package com.weltevan.scary.game;

final class RedrawThread extends Thread {

    final HoldGameView view;

    RedrawThread(HoldGameView holdGameView) {
        view = holdGameView;
    }

    public final void run() {

        while (view.holding) {
            view.postInvalidate();
            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
