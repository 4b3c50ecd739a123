/*
 * Level three is a reaction test: an image is drawn in the centre and the player taps it. A tap is
 * scored by whether the current resource id is one of nine plain colour drawables and by the time
 * since startTime. Taps while timingEnabled is false count as early but are scored the same way.
 * The constructor starts a TimerThread, and the package-visible fields and static helpers let code
 * elsewhere in the package switch timing on and off. The third hit recorded in GameConfig hands
 * over to startTerrorDelayed instead of reporting through endLevel.
 */
package com.weltevan.scary.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.weltevan.scary.R;
import com.weltevan.scary.config.GameConfig;
import com.weltevan.scary.state.GameFlags;
import com.weltevan.scary.base.BaseGameView;

import java.util.ArrayList;
import java.util.HashMap;

public final class LevelThreeGameView extends BaseGameView {
   /**
    * Decoded images keyed by drawable resource id, including the 02 and 03 variants that are
    * absent from colorResIds.
    */
   HashMap<Integer, Bitmap> bitmapCache;
   /**
    * While true, a tap is scored as a timed reaction; while false, it counts as early.
    */
   boolean timingEnabled;
   boolean waitingForTap;
   boolean gameActive;
   /**
    * The nine plain colour drawables; a tap is a hit only when currentColorResId is one of them.
    */
   private ArrayList colorResIds;
   /**
    * Must be set before the first draw, because onDraw reads its width and height.
    */
   Bitmap currentImage;
   /**
    * -1 matches no colour resource, so a tap before any image is chosen is never a hit.
    */
   int currentColorResId;
   long startTime;
   /**
    * Compared against activity.getProgress() on a timed tap; a larger value fails the level and
    * shows the score.
    */
   long elapsedTime;
   private Bitmap backgroundBitmap;
   private Bitmap pauseButton;
   private Rect pauseRect;
   private Rect imageRect;
   public static long finalScore;

   public LevelThreeGameView(Context context) {
      super(context);
      this.bitmapCache = new HashMap();
      this.timingEnabled = false;
      this.waitingForTap = true;
      this.gameActive = true;
      this.colorResIds = new ArrayList();
      this.colorResIds.add(R.drawable.black);
      this.colorResIds.add(R.drawable.blue);
      this.colorResIds.add(R.drawable.browm);
      this.colorResIds.add(R.drawable.gray);
      this.colorResIds.add(R.drawable.green);
      this.colorResIds.add(R.drawable.purple);
      this.colorResIds.add(R.drawable.red);
      this.colorResIds.add(R.drawable.syan);
      this.colorResIds.add(R.drawable.yellow);
      this.currentColorResId = -1;
      this.startTime = -1L;
      this.elapsedTime = 1L;
      // Cleared here; every tap that is scored sets it back to true.
      GameFlags.showLimit = false;
      // Every image variant is decoded once up front, so later image changes only need a lookup in
      // bitmapCache.
      this.cacheBitmap(this.getResources(), R.drawable.black02);
      this.cacheBitmap(this.getResources(), R.drawable.black03);
      this.cacheBitmap(this.getResources(), R.drawable.black);
      this.cacheBitmap(this.getResources(), R.drawable.blue02);
      this.cacheBitmap(this.getResources(), R.drawable.blue03);
      this.cacheBitmap(this.getResources(), R.drawable.blue);
      this.cacheBitmap(this.getResources(), R.drawable.browm02);
      this.cacheBitmap(this.getResources(), R.drawable.browm03);
      this.cacheBitmap(this.getResources(), R.drawable.browm);
      this.cacheBitmap(this.getResources(), R.drawable.gray02);
      this.cacheBitmap(this.getResources(), R.drawable.gray03);
      this.cacheBitmap(this.getResources(), R.drawable.gray);
      this.cacheBitmap(this.getResources(), R.drawable.green02);
      this.cacheBitmap(this.getResources(), R.drawable.green03);
      this.cacheBitmap(this.getResources(), R.drawable.green);
      this.cacheBitmap(this.getResources(), R.drawable.purple02);
      this.cacheBitmap(this.getResources(), R.drawable.purple03);
      this.cacheBitmap(this.getResources(), R.drawable.purple);
      this.cacheBitmap(this.getResources(), R.drawable.red03);
      this.cacheBitmap(this.getResources(), R.drawable.red);
      this.cacheBitmap(this.getResources(), R.drawable.syan02);
      this.cacheBitmap(this.getResources(), R.drawable.syan);
      this.cacheBitmap(this.getResources(), R.drawable.white02);
      this.cacheBitmap(this.getResources(), R.drawable.white03);
      this.cacheBitmap(this.getResources(), R.drawable.yellow02);
      this.cacheBitmap(this.getResources(), R.drawable.yellow03);
      this.cacheBitmap(this.getResources(), R.drawable.yellow);
      this.backgroundBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.level_three_bg);
      this.pauseButton = BitmapFactory.decodeResource(this.getResources(), R.drawable.pause_btn);
      // Before layout getWidth() and getHeight() return 0, so this rectangle is provisional until
      // onDraw moves it onto the drawn button.
      this.pauseRect = new Rect(this.getWidth() / 2 - this.pauseButton.getWidth() / 2, this.getHeight() / 5, this.getWidth() / 2 + this.pauseButton.getWidth() / 2, this.getHeight() / 5 + this.pauseButton.getHeight());
      this.imageRect = new Rect();
      (new TimerThread(this)).start();
   }

   private void cacheBitmap(Resources resources, int resId) {
      this.bitmapCache.put(resId, BitmapFactory.decodeResource(resources, resId));
   }

   /**
    * List.contains boxes the int and compares by value, so -1 or a variant id returns false.
    */
   private boolean isColorResource(int resId) {
      return this.colorResIds.contains(resId);
   }

   /** Turns timing on once every image has been shown. */
   static void startTiming(LevelThreeGameView view) {
      view.timingEnabled = true;
   }

   /** Ends the wait for a tap, so TimerThread's loop ends. */
   static void onTimeout(LevelThreeGameView view) {
      view.waitingForTap = false;
   }

   /**
    * Turns timing off, so a later tap goes down the early branch of onTouchEvent.
    */
   static void endTiming(LevelThreeGameView view) {
      view.timingEnabled = false;
   }

   @Override
   protected final void onDraw(Canvas canvas) {
      Rect fullRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
      canvas.drawBitmap(this.backgroundBitmap, null, fullRect, null);
      // Keep the touch area on the pause button where it is actually drawn
      this.pauseRect.set(canvas.getWidth() / 2 - this.pauseButton.getWidth() / 2, canvas.getHeight() / 5, canvas.getWidth() / 2 + this.pauseButton.getWidth() / 2, canvas.getHeight() / 5 + this.pauseButton.getHeight());
      canvas.drawBitmap(this.pauseButton, canvas.getWidth() / 2 - this.pauseButton.getWidth() / 2, canvas.getHeight() / 5, null);
      this.drawOverlay(canvas);
      // Centres the image at its own size. Example: a 200x100 image on a 480x800 canvas fills x
      // 140 to 340 and y 350 to 450.
      this.imageRect.set((canvas.getWidth() - this.currentImage.getWidth()) / 2, canvas.getHeight() / 2 - this.currentImage.getHeight() / 2, canvas.getWidth() / 2 + this.currentImage.getWidth() / 2, canvas.getHeight() / 2 + this.currentImage.getHeight() / 2);
      canvas.drawBitmap(this.currentImage, null, this.imageRect, null);
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      boolean handled = true;
      int x = (int)event.getX();
      int y = (int)event.getY();
      long reactionTime;
      boolean isColor;
      switch(event.getAction()) {
      // The tap counts on press rather than release.
      case MotionEvent.ACTION_DOWN:
         // The pause button wins over scoring and also ends the wait for a tap.
         if (this.pauseRect.contains(x, y)) {
            this.waitingForTap = false;
            this.openPause();
         } else if (this.timingEnabled) {
            // A timed tap with elapsedTime already above getProgress() fails the level with
            // elapsedTime as score, without checking colour or hits.
            if (this.elapsedTime > this.activity.getProgress()) {
               finalScore = this.elapsedTime;
               this.waitingForTap = false;
               GameFlags.showScore = true;
               GameFlags.showLimit = true;
               GameFlags.isEarly = true;
               this.endLevel(false, this.elapsedTime);
            } else {
               this.waitingForTap = false;
               GameFlags.showLimit = true;
               // Otherwise the reaction time is the milliseconds since startTime.
               reactionTime = System.currentTimeMillis() - this.startTime;
               if (reactionTime >= this.activity.getBestRecord()) {
                  this.activity.getBestRecord();
               }

               // Example: with currentColorResId set to R.drawable.red the tap is a hit and the
               // GameConfig count grows by one; with red03 it is not.
               isColor = this.isColorResource(this.currentColorResId);
               if (isColor) {
                  GameConfig.setHits(GameConfig.getHits() + 1);
               }

               // Exactly the third hit switches to startTerrorDelayed, resets the count to 0 and
               // makes the method return false. Any other count reports through endLevel with
               // isColor as the outcome.
               if (GameConfig.getHits() == 3) {
                  this.gameActive = false;
                  this.startTerrorDelayed(0);
                  GameConfig.setHits(0);
                  handled = false;
               } else {
                  this.endLevel(isColor, reactionTime);
               }
            }
         } else {
            // An early tap is flagged with isEarly but is otherwise scored like a timed one, hits
            // included.
            reactionTime = System.currentTimeMillis() - this.startTime;
            this.waitingForTap = false;
            GameFlags.showLimit = true;
            GameFlags.isEarly = true;
            isColor = this.isColorResource(this.currentColorResId);
            if (isColor) {
               GameConfig.setHits(GameConfig.getHits() + 1);
            }

            if (GameConfig.getHits() == 3) {
               this.gameActive = false;
               this.startTerrorDelayed(0);
               GameConfig.setHits(0);
               handled = false;
            } else {
               this.endLevel(isColor, reactionTime);
            }
         }
         break;
      default:
         break;
      }

      // False only after the third-hit hand-off, so the view then gets no further events of that
      // gesture; every other touch is consumed.
      return handled;
   }
}
