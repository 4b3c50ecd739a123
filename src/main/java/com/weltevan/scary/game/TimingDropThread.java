package com.weltevan.scary.game;

import android.graphics.Rect;

import com.weltevan.scary.level.GameActivity;

/**
 * While running, moves the object down a pixel every 50 ms for each of its pendingSteps.
 */
final class TimingDropThread extends Thread {

    final TimingView view;

    TimingDropThread(TimingView timingView) {
        this.view = timingView;
    }

    public final void run() {
        // With no pending steps this loop spins with no sleep until running goes false or steps
        // arrive.
        while (view.running) {
            // Moves the object down one pixel for each pending step
            while (view.pendingSteps > 0) {
                view.topY = view.topY + 1;
                view.bottomY = view.bottomY + 1;
                view.object2Rect = new Rect(
                        GameActivity.screenWidth / 2 - view.object2.getWidth() / 2,
                        view.topY,
                        GameActivity.screenWidth / 2 + view.object2.getWidth() / 2,
                        view.bottomY);
                try {
                    Thread.sleep(50L);
                    view.postInvalidate();
                } catch (InterruptedException e) {
                }
                // Decremented after the move, so a step counts only once its frame is drawn.
                --view.pendingSteps;
            }
        }
    }
}
