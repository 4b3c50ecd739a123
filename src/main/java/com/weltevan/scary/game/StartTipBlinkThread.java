/*
 * Blinks level six's start tip by flipping tipVisible and redrawing every 500 ms until
 * waitingToStart is cleared, then leaves the tip hidden.
 */
package com.weltevan.scary.game;

final class StartTipBlinkThread extends Thread {
   final LevelSixGameView gameView;

   StartTipBlinkThread(LevelSixGameView gameView) {
      this.gameView = gameView;
   }

   @Override
   public final void run() {
      while(this.gameView.waitingToStart) {
         this.gameView.tipVisible = !this.gameView.tipVisible;
         this.gameView.postInvalidate();

         try {
            Thread.sleep(500L);
         } catch (InterruptedException e) {
         }
      }

      this.gameView.tipVisible = false;
   }
}
