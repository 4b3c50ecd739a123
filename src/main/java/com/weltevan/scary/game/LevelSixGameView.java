/*
 * Level six asks the player to complete "a + b = target" on a ten-key keypad drawn in two rows at
 * the bottom of the screen. The constructor decodes every bitmap, lays out the keys and starts
 * StartTipBlinkThread, which blinks the tip until the first touch. That first touch starts
 * GameLoopThread and draws the first target from targetPool. Each later touch can write a digit
 * into one operand and starts a SumJudgeThread. The judge reports its verdict through
 * package-visible fields that GameLoopThread and onDraw read.
 */
package com.weltevan.scary.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.weltevan.scary.R;
import com.weltevan.scary.config.GameConfig;
import com.weltevan.scary.level.GameActivity;
import com.weltevan.scary.base.BaseGameView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public final class LevelSixGameView extends BaseGameView {
   /**
    * Set by GameLoopThread for its one-second result pause; while true, onDraw draws resultBitmap.
    */
   boolean showingResult;
   /**
    * Set by SumJudgeThread once both operands and the target are digits; GameLoopThread acts on it
    * and then clears it.
    */
   boolean answerChecked;
   /**
    * Either rightBitmap or wrongBitmap, chosen by SumJudgeThread for the last judged equation.
    */
   Bitmap resultBitmap;
   boolean answerCorrect;
   Bitmap rightBitmap;
   Bitmap wrongBitmap;
   private Bitmap pauseButton;
   /**
    * Pause touch area, fixed at construction from the activity's screen size so it matches where
    * onDraw draws the button.
    */
   private Rect pauseRect;
   /**
    * Operands shown in the equation; "_" means not yet entered, and SumJudgeThread ignores the
    * equation until both hold digits.
    */
   String firstNumber;
   String secondNumber;
   /**
    * Stays null until the first touch picks it, which is why onDraw only builds the equation once
    * waitingToStart is cleared.
    */
   String targetSum;
   /**
    * Counted by GameLoopThread, one per loop of at least 10 ms; also the value reported to
    * endLevel as time and score.
    */
   long elapsedTime;
   /**
    * GameLoopThread's loop condition; cleared on pause, on timeout, when the last target is solved
    * and on any touch from stage 6 on.
    */
   boolean running;
   /**
    * Target sums not yet used; every pick removes its entry, and a correct answer with this pool
    * empty finishes the level.
    */
   List<String> targetPool;
   /**
    * Keypad images keyed by digit plus "on" or "off"; no "0off" entry is cached.
    */
   private Hashtable<String, Bitmap> digitBitmaps;
   private Rect topDigit1Rect;
   private Rect topDigit2Rect;
   private Rect topDigit3Rect;
   private Rect topDigit4Rect;
   private Rect topDigit5Rect;
   private Rect bottomDigit6Rect;
   private Rect bottomDigit7Rect;
   private Rect bottomDigit8Rect;
   private Rect bottomDigit9Rect;
   private Rect bottomDigit0Rect;
   private Bitmap digit1Image;
   private Bitmap digit2Image;
   private Bitmap digit3Image;
   private Bitmap digit4Image;
   private Bitmap digit5Image;
   private Bitmap digit6Image;
   private Bitmap digit7Image;
   private Bitmap digit8Image;
   private Bitmap digit9Image;
   private Bitmap digit0Image;
   private Bitmap backgroundBitmap;
   /**
    * Chooses which operand the next key press writes; flipped on every release, so presses
    * alternate between the two operands.
    */
   private boolean editingFirst;
   private Paint paint;
   private Typeface typeface;
   private Bitmap tipBitmap;
   /**
    * Flipped by StartTipBlinkThread while waitingToStart is true; waitingToStart is cleared by the
    * first touch or by pause.
    */
   boolean tipVisible;
   boolean waitingToStart;
   /**
    * Static, so each judge thread sees the same flag; set to 1 once the end has been reported, so
    * endLevel runs once per view.
    */
   public static int endHandled;
   public static long finalScore;

   public LevelSixGameView(Context context) {
      super(context);
      // Both start true, but GameLoopThread only starts on the first touch, so elapsedTime stays
      // at 0 until then.
      this.waitingToStart = true;
      this.running = true;
      this.targetPool = new ArrayList<>();
      this.digitBitmaps = new Hashtable<>();
      this.typeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/comic.TTF");
      this.paint = new Paint();
      // Reset here because it is static, and an earlier view may have left it at 1.
      endHandled = 0;
      this.backgroundBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.level_six_bg);
      this.pauseButton = BitmapFactory.decodeResource(this.getResources(), R.drawable.pause_btn);
      this.tipBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.level_six_tip);
      this.rightBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.level_six_right);
      this.wrongBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.level_six_wrong);
      this.cacheDigitBitmap("0on", this.getResources(), R.drawable.level_six_num0_on);
      this.cacheDigitBitmap("1on", this.getResources(), R.drawable.level_six_num1_on);
      this.cacheDigitBitmap("2on", this.getResources(), R.drawable.level_six_num2_on);
      this.cacheDigitBitmap("3on", this.getResources(), R.drawable.level_six_num3_on);
      this.cacheDigitBitmap("4on", this.getResources(), R.drawable.level_six_num4_on);
      this.cacheDigitBitmap("5on", this.getResources(), R.drawable.level_six_num5_on);
      this.cacheDigitBitmap("6on", this.getResources(), R.drawable.level_six_num6_on);
      this.cacheDigitBitmap("7on", this.getResources(), R.drawable.level_six_num7_on);
      this.cacheDigitBitmap("8on", this.getResources(), R.drawable.level_six_num8_on);
      this.cacheDigitBitmap("9on", this.getResources(), R.drawable.level_six_num9_on);
      this.cacheDigitBitmap("1off", this.getResources(), R.drawable.level_six_num1_off);
      this.cacheDigitBitmap("2off", this.getResources(), R.drawable.level_six_num2_off);
      this.cacheDigitBitmap("3off", this.getResources(), R.drawable.level_six_num3_off);
      this.cacheDigitBitmap("4off", this.getResources(), R.drawable.level_six_num4_off);
      this.cacheDigitBitmap("5off", this.getResources(), R.drawable.level_six_num5_off);
      this.cacheDigitBitmap("6off", this.getResources(), R.drawable.level_six_num6_off);
      this.cacheDigitBitmap("7off", this.getResources(), R.drawable.level_six_num7_off);
      this.cacheDigitBitmap("8off", this.getResources(), R.drawable.level_six_num8_off);
      this.cacheDigitBitmap("9off", this.getResources(), R.drawable.level_six_num9_off);
      // Uses the activity's screen size because the view has no measured size yet inside its
      // constructor.
      int screenHeight = GameActivity.screenHeight;
      int screenWidth = GameActivity.screenWidth;
      // Left edge of the keypad, which is five digit buttons wide and centered
      int startX = (screenWidth - this.digitBitmaps.get("1on").getWidth() * 5) / 2;
      // The top row holds keys 1 to 5 and the bottom row 6 to 9 and 0, each key one image wide,
      // with the bottom row ending 60 px above the screen bottom. Example: on a 480x800 screen
      // with 80x70 keys, startX is 40, the top row spans y 600 to 670 and the bottom row 670 to
      // 740. The fifth column is 5 px narrower, ending at x 435.
      this.topDigit1Rect = new Rect(startX, screenHeight - 60 - this.digitBitmaps.get("1on").getHeight() * 2, startX + this.digitBitmaps.get("0on").getWidth(), screenHeight - 60 - this.digitBitmaps.get("0on").getHeight());
      this.topDigit2Rect = new Rect(startX + this.digitBitmaps.get("1on").getWidth(), screenHeight - 60 - this.digitBitmaps.get("1on").getHeight() * 2, startX + this.digitBitmaps.get("1on").getWidth() * 2, screenHeight - 60 - this.digitBitmaps.get("0on").getHeight());
      this.topDigit3Rect = new Rect(startX + this.digitBitmaps.get("1on").getWidth() * 2, screenHeight - 60 - this.digitBitmaps.get("1on").getHeight() * 2, startX + this.digitBitmaps.get("1on").getWidth() * 3, screenHeight - 60 - this.digitBitmaps.get("0on").getHeight());
      this.topDigit4Rect = new Rect(startX + this.digitBitmaps.get("1on").getWidth() * 3, screenHeight - 60 - this.digitBitmaps.get("1on").getHeight() * 2, startX + this.digitBitmaps.get("1on").getWidth() * 4, screenHeight - 60 - this.digitBitmaps.get("0on").getHeight());
      this.topDigit5Rect = new Rect(startX + this.digitBitmaps.get("1on").getWidth() * 4, screenHeight - 60 - this.digitBitmaps.get("1on").getHeight() * 2, startX + this.digitBitmaps.get("1on").getWidth() * 5 - 5, screenHeight - 60 - this.digitBitmaps.get("0on").getHeight());
      this.bottomDigit6Rect = new Rect(startX, screenHeight - 60 - this.digitBitmaps.get("1on").getHeight(), startX + this.digitBitmaps.get("6on").getWidth(), screenHeight - 60);
      this.bottomDigit7Rect = new Rect(startX + this.digitBitmaps.get("1on").getWidth(), screenHeight - 60 - this.digitBitmaps.get("1on").getHeight(), startX + this.digitBitmaps.get("1on").getWidth() * 2, screenHeight - 60);
      this.bottomDigit8Rect = new Rect(startX + this.digitBitmaps.get("1on").getWidth() * 2, screenHeight - 60 - this.digitBitmaps.get("1on").getHeight(), startX + this.digitBitmaps.get("1on").getWidth() * 3, screenHeight - 60);
      this.bottomDigit9Rect = new Rect(startX + this.digitBitmaps.get("1on").getWidth() * 3, screenHeight - 60 - this.digitBitmaps.get("1on").getHeight(), startX + this.digitBitmaps.get("1on").getWidth() * 4, screenHeight - 60);
      this.bottomDigit0Rect = new Rect(startX + this.digitBitmaps.get("1on").getWidth() * 4, screenHeight - 60 - this.digitBitmaps.get("1on").getHeight(), startX + this.digitBitmaps.get("1on").getWidth() * 5 - 5, screenHeight - 60);
      // Pause button is centred horizontally, with its top at one fifth of the screen height.
      this.pauseRect = new Rect(screenWidth / 2 - this.pauseButton.getWidth() / 2, screenHeight / 5, screenWidth / 2 + this.pauseButton.getWidth() / 2, screenHeight / 5 + this.pauseButton.getHeight());
      // Every key starts in its released image; onTouchEvent swaps a key to its "off" image while
      // it is pressed.
      this.digit0Image = this.digitBitmaps.get("0on");
      this.digit1Image = this.digitBitmaps.get("1on");
      this.digit2Image = this.digitBitmaps.get("2on");
      this.digit3Image = this.digitBitmaps.get("3on");
      this.digit4Image = this.digitBitmaps.get("4on");
      this.digit5Image = this.digitBitmaps.get("5on");
      this.digit6Image = this.digitBitmaps.get("6on");
      this.digit7Image = this.digitBitmaps.get("7on");
      this.digit8Image = this.digitBitmaps.get("8on");
      this.digit9Image = this.digitBitmaps.get("9on");
      // Both operands start as "_", so nothing is judged before two digits are entered.
      this.resetOperands();
      // Eight odd targets from 3 to 17; each can be reached as the sum of two single digits.
      this.targetPool.add("3");
      this.targetPool.add("5");
      this.targetPool.add("7");
      this.targetPool.add("9");
      this.targetPool.add("11");
      this.targetPool.add("13");
      this.targetPool.add("15");
      this.targetPool.add("17");
      (new StartTipBlinkThread(this)).start();
   }

   private void cacheDigitBitmap(String key, Resources resources, int resId) {
      this.digitBitmaps.put(key, BitmapFactory.decodeResource(resources, resId));
   }

   /**
    * Called by GameLoopThread after each judged answer so the next attempt starts from two blanks.
    */
   final void resetOperands() {
      this.firstNumber = "_";
      this.secondNumber = "_";
   }

   @Override
   protected final void onDraw(Canvas canvas) {
      Rect fullRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
      canvas.drawBitmap(this.backgroundBitmap, null, fullRect, null);
      canvas.drawBitmap(this.pauseButton, null, this.pauseRect, null);
      this.paint.setTextSize(15.0F);
      this.paint.setColor(Color.BLACK);
      this.paint.setTypeface(this.typeface);
      // "#,##" groups digits in pairs, and the padding below fills short values. For example 0
      // becomes "0,00", 5 becomes "0,05", 42 becomes "0,42" and 123 stays "1,23". Commas then
      // become apostrophes, giving for example "1'23".
      String timeText = (new DecimalFormat("#,##", new DecimalFormatSymbols(Locale.US))).format(this.elapsedTime);
      if (timeText.length() < 2) {
         timeText = "0,0" + timeText;
      } else if (timeText.length() < 3) {
         timeText = "0," + timeText;
      }

      timeText = timeText.replaceAll(",", "'");
      // Placed from the key image width, not the canvas: an 80 px key gives x = 80 * 13 / 3 = 346
      // in integer arithmetic.
      float timeX = this.digitBitmaps.get("1on").getWidth() * 13 / 3;
      // Measured up from the canvas bottom by two key widths; the same base is recomputed for the
      // equation below.
      int baseY = canvas.getHeight() - this.digitBitmaps.get("1on").getWidth() * 2;
      canvas.drawText(timeText, timeX, baseY + this.digitBitmaps.get("1on").getHeight() / 4 + 10.0F, this.paint);
      this.paint.setAntiAlias(true);
      this.paint.setColor(this.getResources().getColor(R.color.game_stage_text));
      this.paint.setTextSize(12.0F);
      this.paint.setTypeface(this.typeface);
      this.paint.setFakeBoldText(true);
      // The paint is set to the stage text colour, 12 px and fake bold just before drawOverlay,
      // then reset to black and 45 px for the equation.
      this.drawOverlay(canvas);
      this.paint.setColor(Color.BLACK);
      this.paint.setTextSize(45.0F);
      // Before the first touch only the blinking tip is drawn, because the equation needs
      // targetSum, which that touch sets.
      if (this.waitingToStart) {
         if (this.tipVisible) {
            // Centred horizontally, with its top half a key height below the canvas top.
            canvas.drawBitmap(this.tipBitmap, canvas.getWidth() / 2 - this.tipBitmap.getWidth() / 2, this.digitBitmaps.get("0on").getHeight() / 2, null);
         }
      } else {
         // Example: with operands "3" and "4" and target "7" this draws "3 + 4 = 7"; an operand
         // not yet entered shows as "_".
         String equation = "" + this.firstNumber + " + " + this.secondNumber + " = " + this.targetSum;
         // Starts 10 px to the right of where the tip's left edge would be, reusing the tip's
         // width.
         float equationX = canvas.getWidth() / 2 - this.tipBitmap.getWidth() / 2 + 10;
         baseY = canvas.getHeight() - this.digitBitmaps.get("1on").getWidth() * 2;
         canvas.drawText(equation, equationX, baseY + this.digitBitmaps.get("1on").getHeight() / 2, this.paint);
      }

      if (this.showingResult) {
         // Positioned from rightBitmap's size whichever image is shown, so both result images
         // share one anchor.
         canvas.drawBitmap(this.resultBitmap, this.digitBitmaps.get("1on").getWidth() * 14 / 3 - this.rightBitmap.getWidth() * 2 + 5, canvas.getHeight() / 3 + this.rightBitmap.getHeight() / 2 - 15, null);
      }

      // Keys are drawn last, so they sit above the background, the equation and the result image.
      canvas.drawBitmap(this.digit0Image, null, this.bottomDigit0Rect, null);
      canvas.drawBitmap(this.digit1Image, null, this.topDigit1Rect, null);
      canvas.drawBitmap(this.digit2Image, null, this.topDigit2Rect, null);
      canvas.drawBitmap(this.digit3Image, null, this.topDigit3Rect, null);
      canvas.drawBitmap(this.digit4Image, null, this.topDigit4Rect, null);
      canvas.drawBitmap(this.digit5Image, null, this.topDigit5Rect, null);
      canvas.drawBitmap(this.digit6Image, null, this.bottomDigit6Rect, null);
      canvas.drawBitmap(this.digit7Image, null, this.bottomDigit7Rect, null);
      canvas.drawBitmap(this.digit8Image, null, this.bottomDigit8Rect, null);
      canvas.drawBitmap(this.digit9Image, null, this.bottomDigit9Rect, null);
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      // Input only counts below stage 6; from stage 6 on every touch goes to the branch that stops
      // the loop.
      if (GameConfig.getStage() < 6) {
         int x = (int)event.getX();
         int y = (int)event.getY();
         switch(event.getAction()) {
         // Releasing on the pause button stops the loop and leaves waiting mode.
         case MotionEvent.ACTION_UP:
            if (this.pauseRect.contains(x, y)) {
               this.running = false;
               this.waitingToStart = false;
               this.openPause();
            }
            break;
         default:
            break;
         }

         // Tested after the pause check, so a release on the pause button clears waitingToStart
         // first and does not start the game. Otherwise the very first event, usually a press,
         // starts GameLoopThread and takes a shuffled target out of the pool so it cannot come up
         // again.
         if (this.waitingToStart) {
            this.waitingToStart = false;
            (new GameLoopThread(this)).start();
            Collections.shuffle(this.targetPool);
            this.targetSum = this.targetPool.get(0);
            this.targetPool.remove(this.targetSum);
         } else {
            // Every event from here on, whether press, move or release, starts a SumJudgeThread
            // after the state is updated, so one finished equation can be judged more than once.
            switch(event.getAction()) {
            // A press shows the pressed image and writes the digit into the operand being edited.
            case MotionEvent.ACTION_DOWN:
               if (this.topDigit1Rect.contains(x, y)) {
                  // Only the pressed key changes image; it goes back to "on" when a release lands
                  // inside the same key.
                  this.digit1Image = this.digitBitmaps.get("1off");
                  if (this.editingFirst) {
                     this.firstNumber = "1";
                  } else {
                     this.secondNumber = "1";
                  }
               } else if (this.topDigit2Rect.contains(x, y)) {
                  this.digit2Image = this.digitBitmaps.get("2off");
                  if (this.editingFirst) {
                     this.firstNumber = "2";
                  } else {
                     this.secondNumber = "2";
                  }
               } else if (this.topDigit3Rect.contains(x, y)) {
                  this.digit3Image = this.digitBitmaps.get("3off");
                  if (this.editingFirst) {
                     this.firstNumber = "3";
                  } else {
                     this.secondNumber = "3";
                  }
               } else if (this.topDigit4Rect.contains(x, y)) {
                  this.digit4Image = this.digitBitmaps.get("4off");
                  if (this.editingFirst) {
                     this.firstNumber = "4";
                  } else {
                     this.secondNumber = "4";
                  }
               } else if (this.topDigit5Rect.contains(x, y)) {
                  this.digit5Image = this.digitBitmaps.get("5off");
                  if (this.editingFirst) {
                     this.firstNumber = "5";
                  } else {
                     this.secondNumber = "5";
                  }
               } else if (this.bottomDigit6Rect.contains(x, y)) {
                  this.digit6Image = this.digitBitmaps.get("6off");
                  if (this.editingFirst) {
                     this.firstNumber = "6";
                  } else {
                     this.secondNumber = "6";
                  }
               } else if (this.bottomDigit7Rect.contains(x, y)) {
                  this.digit7Image = this.digitBitmaps.get("7off");
                  if (this.editingFirst) {
                     this.firstNumber = "7";
                  } else {
                     this.secondNumber = "7";
                  }
               } else if (this.bottomDigit8Rect.contains(x, y)) {
                  this.digit8Image = this.digitBitmaps.get("8off");
                  if (this.editingFirst) {
                     this.firstNumber = "8";
                  } else {
                     this.secondNumber = "8";
                  }
               } else if (this.bottomDigit9Rect.contains(x, y)) {
                  this.digit9Image = this.digitBitmaps.get("9off");
                  if (this.editingFirst) {
                     this.firstNumber = "9";
                  } else {
                     this.secondNumber = "9";
                  }
               } else if (this.bottomDigit0Rect.contains(x, y)) {
                  // Key 0 has no pressed image, so only the operand changes.
                  if (this.editingFirst) {
                     this.firstNumber = "0";
                  } else {
                     this.secondNumber = "0";
                  }
               }
               break;
            case MotionEvent.ACTION_UP:
               // Every release flips the operand, wherever it lands. The release that ends the
               // starting touch flips editingFirst from false to true, so the first key pressed
               // after it writes firstNumber and the next writes secondNumber.
               this.editingFirst = !this.editingFirst;
               if (this.topDigit1Rect.contains(x, y)) {
                  this.digit1Image = this.digitBitmaps.get("1on");
               } else if (this.topDigit2Rect.contains(x, y)) {
                  this.digit2Image = this.digitBitmaps.get("2on");
               } else if (this.topDigit3Rect.contains(x, y)) {
                  this.digit3Image = this.digitBitmaps.get("3on");
               } else if (this.topDigit4Rect.contains(x, y)) {
                  this.digit4Image = this.digitBitmaps.get("4on");
               } else if (this.topDigit5Rect.contains(x, y)) {
                  this.digit5Image = this.digitBitmaps.get("5on");
               } else if (this.bottomDigit6Rect.contains(x, y)) {
                  this.digit6Image = this.digitBitmaps.get("6on");
               } else if (this.bottomDigit7Rect.contains(x, y)) {
                  this.digit7Image = this.digitBitmaps.get("7on");
               } else if (this.bottomDigit8Rect.contains(x, y)) {
                  this.digit8Image = this.digitBitmaps.get("8on");
               } else if (this.bottomDigit9Rect.contains(x, y)) {
                  this.digit9Image = this.digitBitmaps.get("9on");
               }
               break;
            default:
               break;
            }

            (new SumJudgeThread(this)).start();
         }
      } else {
         // From stage 6 on, the loop is stopped and waiting ends before startTerrorDelayed is
         // called.
         this.running = false;
         this.waitingToStart = false;
         this.startTerrorDelayed(500);
      }

      // Always consumes the event, so the view keeps receiving the moves and release that follow a
      // press.
      return true;
   }
}
