/*
 * Draws the next level six target after a correct answer by shuffling targetPool, taking its first
 * entry and removing it, but only while both operands are still digits and a target remains.
 */
package com.weltevan.scary.game;

import java.util.Collections;

final class TargetPickThread extends Thread {
   final LevelSixGameView gameView;

   TargetPickThread(LevelSixGameView gameView) {
      this.gameView = gameView;
   }

   @Override
   public final void run() {
      if (this.gameView.firstNumber.matches("\\d+") && this.gameView.secondNumber.matches("\\d+") && this.gameView.targetPool.size() > 0) {
         Collections.shuffle(this.gameView.targetPool);
         this.gameView.targetSum = this.gameView.targetPool.get(0);
         this.gameView.targetPool.remove(this.gameView.targetSum);
      }

   }
}
