/*
 * Counts hold time while the view is holding: after each 1 ms sleep it adds one to elapsed.
 * Clearing holding here past 5000 also ends RedrawThread's loop.
 */
package com.weltevan.scary.game;

import android.util.Log;

final class HoldTimeoutThread extends Thread {

    final HoldGameView view;

    HoldTimeoutThread(HoldGameView holdGameView) {
        view = holdGameView;
    }

    public final void run() {
        while (view.holding) {
            try {
                Thread.sleep(1L);
                // elapsed counts loop passes, and a sleep can last longer than 1 ms.
                view.elapsed = view.elapsed + 1L;
                if ((view.elapsed > 5000)) {
                    view.holding = false;
                    Log.e("too long==>", "too long!");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
