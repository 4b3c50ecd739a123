/*
 * Runs level six's clock and result display on its own thread. About every 10 ms it advances
 * elapsedTime and asks for a redraw. When SumJudgeThread has set answerChecked, it shows the
 * result for one second, advances the stage and clears the operands. It stops when running is
 * cleared or elapsedTime passes 2500 ticks.
 */
package com.weltevan.scary.game;

import com.weltevan.scary.config.GameConfig;
import com.weltevan.scary.state.GameFlags;

final class GameLoopThread extends Thread {
   final LevelSixGameView gameView;

   GameLoopThread(LevelSixGameView gameView) {
      this.gameView = gameView;
   }

   @Override
   public final void run() {
      while(this.gameView.running) {
         try {
            if (this.gameView.answerChecked) {
               this.gameView.showingResult = true;
               this.gameView.postInvalidate();
               Thread.sleep(1000L);
               if (this.gameView.answerCorrect) {
                  GameConfig.setStage(GameConfig.getStage() + 1);
                  (new TargetPickThread(this.gameView)).start();
                  // TargetPickThread only draws a new target while both operands are still digits,
                  // so this pause gives it time to read them before resetOperands turns them back
                  // into "_".
                  Thread.sleep(100L);
                  this.gameView.resetOperands();
               } else {
                  GameConfig.setStage(GameConfig.getStage() + 1);
                  this.gameView.resetOperands();
               }

               this.gameView.answerChecked = false;
               this.gameView.showingResult = false;
            }

            Thread.sleep(10L);
            ++this.gameView.elapsedTime;
            this.gameView.postInvalidate();
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         // Time limit reached
         if (this.gameView.elapsedTime > 2500L) {
            this.gameView.running = false;
            GameFlags.isEarly = false;
            this.gameView.endLevel(false, this.gameView.elapsedTime);
            return;
         }
      }

   }
}
