/*
 * Redraws level two, waits one second, then flags that the score is shown and ends the level as a
 * loss with -1.
 */
package com.weltevan.scary.game;

import com.weltevan.scary.state.GameFlags;

final class LoseDelayThread extends Thread {
    final LevelTwoView view;

    LoseDelayThread(LevelTwoView levelTwoView) {
        this.view = levelTwoView;
    }

    public final void run() {

        view.postInvalidate();
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        GameFlags.showScore = true;
        view.endLevel(false,-1);

    }
}
