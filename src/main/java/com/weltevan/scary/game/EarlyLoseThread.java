/*
 * Ends level two as an early loss. It calls the view's deactivate and markHit helpers, redraws,
 * and waits one second so that frame stays on screen. Then it sets isEarly and ends the level with
 * -1.
 */
package com.weltevan.scary.game;

import com.weltevan.scary.state.GameFlags;

final class EarlyLoseThread extends Thread {

    final LevelTwoView view;

    EarlyLoseThread(LevelTwoView levelTwoView) {
        this.view = levelTwoView;
    }

    public final void run() {

        LevelTwoView.deactivate(view);
        LevelTwoView.markHit(view);
        view.postInvalidate();
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        GameFlags.isEarly = true;
        view.endLevel(false,-1);

    }
}
