/*
 * Ends level two as a late loss. It clears isEarly, runs the view's deactivate helper, then ends
 * the level with -1.
 */
package com.weltevan.scary.game;

import com.weltevan.scary.state.GameFlags;

final class LateLoseThread extends Thread {

    final LevelTwoView view;

    LateLoseThread(LevelTwoView levelTwoView) {
        this.view = levelTwoView;
    }

    public final void run() {

        GameFlags.isEarly = false;
        LevelTwoView.deactivate(view);
        view.endLevel(false,-1);

    }
}
