/*
 * Moves level two's two ships toward each other while the view is active. Every 50 ms it adds one
 * to shipX. Until shipX passes half the screen width plus the left ship's width, it also rebuilds
 * both ship rectangles and requests a redraw. After that, the loop keeps counting and sleeping,
 * but the ships stay put.
 */
package com.weltevan.scary.game;

import android.graphics.Rect;

import com.weltevan.scary.level.GameActivity;

final class BarMoveThread extends Thread {
    final LevelTwoView view;

    BarMoveThread(LevelTwoView levelTwoView) {
        this.view = levelTwoView;
    }

    public final void run() {

        while (view.active) {
            view.shipX++;
            if (view.shipX <= GameActivity.screenWidth / 2
                    + view.leftShip.getWidth()) {

                // The left edge is (screenWidth / 2 - hitImage width / 2) / 2 + shipX; e.g. an
                // 800-px screen and a 200-px hit image give 150 + shipX.
                view.leftShipRect = new Rect((GameActivity.screenWidth / 2 - view.hitImage
                        .getWidth() / 2) / 2
                        + view.shipX, GameActivity.screenHeight / 2 - view.hitImage
                        .getHeight() / 4 + 20,(GameActivity.screenWidth / 2 - view.hitImage
                        .getWidth() / 2)
                        / 2 + view.leftShip.getWidth() + view.shipX, GameActivity.screenHeight / 2
                        - view.hitImage.getHeight() / 4 + 20 + view.leftShip.getHeight());
                // The right ship mirrors the left: in the same example its right edge is 800 - 150
                // - shipX, so both close in by one pixel per tick.
                view.rightShipRect = new Rect(GameActivity.screenWidth
                        - ((GameActivity.screenWidth / 2 - view.hitImage.getWidth() / 2) / 2)
                        - view.shipX - view.rightShip.getWidth(), GameActivity.screenHeight / 2
                        - view.hitImage.getHeight() / 4 + 20, GameActivity.screenWidth
                        - ((GameActivity.screenWidth / 2 - view.hitImage.getWidth() / 2) / 2)
                        - view.shipX, GameActivity.screenHeight / 2 - view.hitImage.getHeight() / 4 + 20
                        + view.rightShip.getHeight());
                view.postInvalidate();

            }

            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
