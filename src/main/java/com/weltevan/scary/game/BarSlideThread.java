/*
 * Slides level two's two ships toward each other every 10 ms while the view is active. Each tick
 * adds one to shipX and rebuilds both ship rectangles mirrored about the screen center. Once shipX
 * passes half the screen width plus the left ship's width, the ships stop moving and
 * LateLoseThread ends the level as a loss.
 */
package com.weltevan.scary.game;

import android.graphics.Rect;

import com.weltevan.scary.level.GameActivity;

final class BarSlideThread extends Thread {
    final LevelTwoView view;

    BarSlideThread(LevelTwoView levelTwoView) {
        this.view = levelTwoView;
    }

    public final void run() {

        while (view.active) {
            view.shipX++;
            // On an 800-px screen with a 60-px left ship the limit is 460, so the rectangles are
            // last rebuilt at shipX 460 and shipX 461 takes this branch.
            if (view.shipX > GameActivity.screenWidth / 2
                    + view.leftShip.getWidth()) {

                // Past the limit the loop keeps running while active, so every later tick sleeps a
                // second and starts another LateLoseThread.
                try {
                    Thread.sleep(1000L);
                    new LateLoseThread(view).start();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } else {

                // The left edge is (screenWidth / 2 - hitImage width / 2) / 2 + shipX. The top
                // sits a quarter of the hit image's height above the screen middle, plus 20.
                view.leftShipRect = new Rect((GameActivity.screenWidth / 2 - view.hitImage
                        .getWidth() / 2) / 2
                        + view.shipX,
                        GameActivity.screenHeight / 2 - view.hitImage.getHeight()
                                / 4 + 20,
                        (GameActivity.screenWidth / 2 - view.hitImage.getWidth() / 2)
                                / 2 + view.leftShip.getWidth() + view.shipX,
                        GameActivity.screenHeight / 2 - view.hitImage.getHeight() / 4 + 20
                                + view.leftShip.getHeight());
                // The right edge is screenWidth minus that same offset minus shipX, so the right
                // ship moves left as fast as the left ship moves right.
                view.rightShipRect = new Rect(
                        GameActivity.screenWidth
                                - ((GameActivity.screenWidth / 2 - view.hitImage
                                .getWidth() / 2) / 2)
                                - view.shipX - view.rightShip.getWidth(),
                        GameActivity.screenHeight / 2 - view.hitImage.getHeight() / 4 + 20,
                        GameActivity.screenWidth
                                - ((GameActivity.screenWidth / 2 - view.hitImage
                                .getWidth() / 2) / 2) - view.shipX,
                        GameActivity.screenHeight / 2 - view.hitImage.getHeight() / 4 + 20
                                + view.rightShip.getHeight());
                view.postInvalidate();

            }

            // This 10 ms tick moves the ships five times faster than BarMoveThread's 50 ms tick.
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
