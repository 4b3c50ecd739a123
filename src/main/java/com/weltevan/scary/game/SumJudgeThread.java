/*
 * Judges level six's equation on its own thread after each touch. When both operands and the
 * target are digit strings, it compares the sum and records the verdict for GameLoopThread and
 * onDraw. After a correct answer with no targets left, it ends the level. An equation that still
 * has a "_" operand is ignored, leaving the shared fields unchanged.
 */
package com.weltevan.scary.game;

import android.util.Log;

import com.weltevan.scary.state.GameFlags;

final class SumJudgeThread extends Thread {
   final LevelSixGameView gameView;

   SumJudgeThread(LevelSixGameView gameView) {
      this.gameView = gameView;
   }

   @Override
   public final void run() {
      try {
         if (this.gameView.firstNumber.matches("\\d+") && this.gameView.secondNumber.matches("\\d+") && this.gameView.targetSum.matches("\\d+")) {
            // Example: with target "7", operands "3" and "4" are correct, while "3" and "5" are
            // wrong.
            if (Integer.parseInt(this.gameView.firstNumber) + Integer.parseInt(this.gameView.secondNumber) == Integer.parseInt(this.gameView.targetSum)) {
               this.gameView.answerChecked = true;
               this.gameView.answerCorrect = true;
               this.gameView.resultBitmap = this.gameView.rightBitmap;
               // Every target sum has been solved
               if (this.gameView.targetPool.size() == 0) {
                  this.gameView.running = false;
                  LevelSixGameView.finalScore = this.gameView.elapsedTime;
                  // Finishing with more ticks than getProgress() counts as a failed run that shows
                  // the score. endHandled makes either report happen only once across repeated
                  // judge threads.
                  if (this.gameView.elapsedTime > this.gameView.activity.getProgress()) {
                     if (LevelSixGameView.endHandled == 0) {
                        GameFlags.showScore = true;
                        this.gameView.endLevel(false, this.gameView.elapsedTime);
                        LevelSixGameView.endHandled = 1;
                     }
                  } else if (LevelSixGameView.endHandled == 0) {
                     if (this.gameView.elapsedTime >= this.gameView.activity.getBestRecord()) {
                        this.gameView.activity.getBestRecord();
                     }

                     this.gameView.endLevel(true, this.gameView.elapsedTime);
                     LevelSixGameView.endHandled = 1;
                  }
               }
            } else {
               // A wrong answer sets the same flags, so GameLoopThread still shows the result,
               // advances the stage and clears the operands.
               this.gameView.answerChecked = true;
               this.gameView.answerCorrect = false;
               this.gameView.resultBitmap = this.gameView.wrongBitmap;
            }
         }
      } catch (Exception e) {
         // Any exception is only logged, and the thread ends without setting further fields.
         Log.e("LevelSixGameView SumJudgeThread Error:", e.getMessage());
      }

   }
}
