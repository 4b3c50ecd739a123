/*
 * Plays every stage in easy mode by feeding touches to the stage's view and letting the main
 * looper run, then reads the result from the intent the stage starts. won waits for the success
 * screen and checks that its score was saved as the stage's best; lost waits for the failure
 * screen and checks its stage. Many checks read the views' fields, such as elapsed times,
 * positions and turns, to time a touch or to wait for a state. GameFlags.isEarly and
 * GameFlags.showScore tell a too-early loss from a too-late one, and tests that play a stage twice
 * clear the flag in between.
 */
package com.weltevan.scary.game;

import static com.weltevan.scary.Host.await;
import static com.weltevan.scary.Host.draw;
import static com.weltevan.scary.Host.idle;
import static com.weltevan.scary.Host.level;
import static com.weltevan.scary.Host.open;
import static com.weltevan.scary.Host.tap;
import static com.weltevan.scary.Host.touch;
import static com.weltevan.scary.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltevan.scary.Host;
import com.weltevan.scary.R;
import com.weltevan.scary.activity.FailActivity;
import com.weltevan.scary.activity.MenuActivity;
import com.weltevan.scary.activity.PauseActivity;
import com.weltevan.scary.activity.SelectActivity;
import com.weltevan.scary.activity.SuccessActivity;
import com.weltevan.scary.config.GameConfig;
import com.weltevan.scary.data.ProgressStore;
import com.weltevan.scary.level.GameActivity;
import com.weltevan.scary.level.LevelSevenActivity;
import com.weltevan.scary.level.LevelThreeActivity;
import com.weltevan.scary.state.GameFlags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Stages 1 to 8 played through GameActivity with touches, as a player would. */
@RunWith(RobolectricTestRunner.class)
public class StagesTest {
	private static final String EASY = "mode_easy";
	private static final int UP = MotionEvent.ACTION_UP;
	private static final int DOWN = MotionEvent.ACTION_DOWN;
	/**
	 * Every picture stage 3 counts as a colour hit; ScaresTest reuses this list.
	 */
	static final List<Integer> COLOURS = Arrays.asList(R.drawable.black, R.drawable.blue,
			R.drawable.browm, R.drawable.gray, R.drawable.green, R.drawable.purple, R.drawable.red,
			R.drawable.syan, R.drawable.yellow);

	@Before
	public void setUp() {
		// Runs before each test, so best records and flags from one stage's test do not affect the
		// next.
		Host.fresh();
	}

	/** A win opens the success screen with the score, and the score is the stage's new best. */
	private static long won(int stage) {
		// The default of -1 marks a missing game_socre extra.
		long score = await(SuccessActivity.class).getLongExtra("game_socre", -1);
		assertEquals(score, ProgressStore.getBestRecord(EASY, stage));
		return score;
	}

	private static void lost(int stage) {
		assertEquals(stage, await(FailActivity.class).getIntExtra("mode_mode", 0));
	}

	@Test
	public void stageOneTapOnRed() {
		StageOneView view = (StageOneView) level(open(GameActivity.class, EASY, 1));
		// One draw lays the stage out before time passes; after 5 s the blue button is no longer
		// shown.
		draw(view);
		idle(5000);
		assertTrue(!view.showBlueButton);
		// A score of 0 counts as a loss; a player needs at least a tick.
		waitUntil(() -> view.elapsed > 0);
		// The button's right quarter counts as the button too.
		touch(view, UP, (view.getWidth() + view.blueButton.getWidth()) / 2 - 2,
				view.getHeight() / 2);
		// 500 is easy stage 1's requirement.
		assertTrue(won(1) <= 500);
	}

	@Test
	public void stageOneTooSlowEndsOnce() {
		StageOneView view = (StageOneView) level(open(GameActivity.class, EASY, 1));
		draw(view);
		idle(5000);
		// Waits until the stage clock is past 3000 ms before the redraws.
		waitUntil(() -> view.elapsed > 3000);
		// Every redraw after the limit sees it passed; the stage ends only once.
		draw(view);
		draw(view);
		lost(1);
		// Only one failure intent was started despite the two redraws, and the loss is not marked
		// early.
		assertNull(Host.next(FailActivity.class));
		assertTrue(!GameFlags.isEarly);
	}

	@Test
	public void stageOneEarlyTapAndPause() {
		StageOneView view = (StageOneView) level(open(GameActivity.class, EASY, 1));
		draw(view);
		// A touch near the top centre, 70 px down, opens the pause screen; the centre touch that
		// follows counts as an early loss.
		touch(view, UP, view.getWidth() / 2 - 10, 70);
		await(PauseActivity.class);
		touch(view, UP, view.getWidth() / 2, view.getHeight() / 2);
		lost(1);
		assertTrue(GameFlags.isEarly);
	}

	@Test
	public void backAndOptionsMenuLeaveTheStage() {
		GameActivity game = open(GameActivity.class, EASY, 1);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		// Back starts the selection for the same mode and finishes the game.
		assertEquals(EASY, Host.next(SelectActivity.class).getStringExtra("game_mode_mode"));
		assertTrue(game.isFinishing());
		// Item 2 of the options menu starts the main menu.
		shadowOf(open(GameActivity.class, EASY, 1)).clickMenuItem(2);
		assertTrue(Host.next(MenuActivity.class) != null);
	}

	/** Stops the ships by a tap on the target once they are this far on from the start. */
	private static LevelTwoView stopShipsAt(int shipX) {
		LevelTwoView view = (LevelTwoView) level(open(GameActivity.class, EASY, 2));
		draw(view);
		// The target is the view's centre, 10 px down; the first touch starts the ships, and the
		// second stops them once shipX has reached the given value.
		int x = view.getWidth() / 2;
		int y = view.getHeight() / 2 + 10;
		touch(view, UP, x, y);
		waitUntil(() -> view.shipX >= shipX);
		touch(view, UP, x, y);
		return view;
	}

	@Test
	public void stageTwoStopInTheZone() {
		// The zone starts where the left ship's right edge meets the target, 65 px on.
		stopShipsAt(70);
		// Stopped at 70, just past the zone's start at 65, the score stays within 30.
		assertTrue(won(2) <= 30);
	}

	@Test
	public void stageTwoTooEarlyOrPastTheRequirement() {
		// At 30 the ships are short of the zone, an early loss; at 100 they are past it, and the
		// loss shows a score over 30.
		stopShipsAt(30);
		lost(2);
		assertTrue(GameFlags.isEarly);
		// The flag is static and outlives the first run, so it is cleared before the second.
		GameFlags.isEarly = false;
		stopShipsAt(100);
		lost(2);
		assertTrue(GameFlags.showScore);
		assertTrue(LevelTwoView.finalScore > 30);
	}

	private static LevelThreeGameView stageThreeShowing(boolean colour) {
		LevelThreeGameView view = (LevelThreeGameView) level(
				open(LevelThreeActivity.class, EASY, 3));
		// A fresh picture, so it stays for the tap.
		waitUntil(() -> COLOURS.contains(view.currentColorResId) == colour
				&& System.currentTimeMillis() - view.startTime > 0
				&& System.currentTimeMillis() - view.startTime < 300);
		// The picture has been up for 1 to 299 ms, so it does not change before the down touch
		// lands.
		touch(view, DOWN, view.getWidth() / 2, view.getHeight() / 2);
		return view;
	}

	@Test
	public void stageThreeTapOnAColour() {
		stageThreeShowing(true);
		assertTrue(won(3) < 1000);
		// A colour hit adds one to the hit count in GameConfig; another picture leaves it at 0.
		assertEquals(1, GameConfig.getHits());
	}

	@Test
	public void stageThreeTapOnAnotherPicture() {
		stageThreeShowing(false);
		lost(3);
		assertEquals(0, GameConfig.getHits());
	}

	@Test
	public void stageFourLiftTheObjectThenTapTheLowerOne() {
		TimingView view = (TimingView) level(open(GameActivity.class, EASY, 4));
		draw(view);
		// bottomY is the object's lower edge before any lift.
		int start = view.bottomY;
		// The first tap starts the clock, each later one lifts the object a pixel more.
		for (int lifts = 0; lifts <= 10; lifts++) {
			touch(view, UP, view.object2Rect.centerX(), view.object2Rect.centerY());
			int lifted = lifts;
			// lifted copies the loop counter because a lambda can only capture an effectively
			// final local.
			waitUntil(() -> view.lift == lifted);
		}
		// 55 px up, less the drops: the object is more than its height up.
		waitUntil(() -> view.bottomY < start - 40 && view.time > 0);
		// The lower object is tapped at the screen centre, 40 px down.
		touch(view, UP, GameActivity.screenWidth / 2, GameActivity.screenHeight / 2 + 40);
		assertTrue(won(4) <= 1000);
	}

	@Test
	public void stageFiveBlueCardEarnsATicket() {
		TicketView view = (TicketView) level(open(GameActivity.class, EASY, 5));
		int cameraX = GameActivity.screenWidth / 2;
		int cameraY = GameActivity.screenHeight / 2 + 40;
		// The first touch starts the rounds; the camera point is the screen centre, 40 px down.
		touch(view, UP, 10, 10);
		waitUntil(() -> view.blueTurn);
		touch(view, UP, cameraX, cameraY);
		assertEquals(1, view.tickets);
		// Pausing stops the rounds.
		touch(view, UP, GameActivity.screenWidth / 2, GameActivity.screenHeight / 5 + 5);
		await(PauseActivity.class);
		assertNull(Host.next(FailActivity.class));
	}

	@Test
	public void stageFiveShotAtAYellowCard() {
		TicketView view = (TicketView) level(open(GameActivity.class, EASY, 5));
		touch(view, UP, 10, 10);
		waitUntil(() -> view.yellowTurn);
		touch(view, UP, GameActivity.screenWidth / 2, GameActivity.screenHeight / 2 + 40);
		// A second shot at the card, after the loss, changes nothing.
		touch(view, UP, GameActivity.screenWidth / 2, GameActivity.screenHeight / 2 + 40);
		// Only one failure intent is started, and the loss is marked early.
		lost(5);
		assertNull(Host.next(FailActivity.class));
		assertTrue(GameFlags.isEarly);
	}

	/** The centre of a key of stage six's keypad: 1 to 5 on top, 6 to 9 and 0 below. */
	private static void key(LevelSixGameView view, int digit) {
		int width = view.getResources().getDrawable(R.drawable.level_six_num1_on)
				.getIntrinsicWidth();
		// 0 sits in the last column of the lower row; 6 gives (6 - 1) % 5 = 0, the first column,
		// and 3 gives column 2 of the top row.
		int column = digit == 0 ? 4 : (digit - 1) % 5;
		int row = digit >= 1 && digit <= 5 ? 1 : 0;
		// Example: on a 480 by 800 screen with keys 80 wide, the row starts at (480 - 400) / 2 =
		// 40, so 3 is tapped at 40 + 160 + 40 - 3 = 237 and 800 - 60 - 80 - 40 = 620.
		tap(view, (GameActivity.screenWidth - width * 5) / 2 + column * width + width / 2 - 3,
				GameActivity.screenHeight - 60 - width * row - width / 2);
	}

	@Test
	public void stageSixJudgesEachSum() {
		LevelSixGameView view = (LevelSixGameView) level(open(GameActivity.class, EASY, 6));
		// The first tap starts the round and sets targetSum.
		tap(view, 10, 10);
		String target = view.targetSum;
		int sum = Integer.parseInt(target);
		// The target is split into two keys of at most 9 each: 12 becomes 9 and 3, and 4 becomes 4
		// and 0.
		key(view, Math.min(9, sum));
		key(view, sum - Math.min(9, sum));
		waitUntil(() -> view.answerChecked);
		assertSame(view.rightBitmap, view.resultBitmap);
		// After a right answer the count in GameConfig is 1, the second number shows _ again with
		// a new target, and the pool holds 6 targets.
		waitUntil(() -> GameConfig.getStage() == 1 && "_".equals(view.secondNumber));
		assertTrue(!target.equals(view.targetSum));
		assertEquals(6, view.targetPool.size());
		// 0 twice gives a wrong answer here.
		key(view, 0);
		key(view, 0);
		waitUntil(() -> view.answerChecked);
		assertSame(view.wrongBitmap, view.resultBitmap);
		// Pausing stops the clock.
		tap(view, GameActivity.screenWidth / 2, GameActivity.screenHeight / 5 + 5);
		await(PauseActivity.class);
	}

	/** Starts stage seven's timer and pumps the balloon that many times. */
	private static LevelSevenView pump(int taps) {
		LevelSevenView view = (LevelSevenView) level(open(LevelSevenActivity.class, EASY, 7));
		int width = GameActivity.screenWidth;
		int height = GameActivity.screenHeight;
		// A touch near the bottom right starts the timer, and each tap at 75 px from the left and
		// bottom pumps the balloon once.
		touch(view, UP, width - 60, height - 100);
		waitUntil(() -> view.elapsed > 0);
		for (int i = 0; i < taps; i++) {
			touch(view, UP, 75, height - 75);
		}
		return view;
	}

	@Test
	public void stageSevenPumpToTheLimit() {
		// 33 pumps and the same bottom-right touch end the stage in a win.
		LevelSevenView view = pump(33);
		touch(view, UP, GameActivity.screenWidth - 60, GameActivity.screenHeight - 100);
		assertTrue(won(7) <= 1000);
	}

	@Test
	public void stageSevenBurstOrDoneTooSoon() {
		// 34 pumps burst the balloon, a loss that shows the score; 5 pumps and done is an early
		// loss, with the static tapCount left at 5.
		pump(34);
		lost(7);
		assertTrue(GameFlags.showScore);
		// The flag is static, so it is cleared before the second run.
		GameFlags.showScore = false;
		LevelSevenView view = pump(5);
		touch(view, UP, GameActivity.screenWidth - 60, GameActivity.screenHeight - 100);
		lost(7);
		assertTrue(GameFlags.isEarly);
		assertEquals(5, LevelSevenView.tapCount);
	}

	/** Presses stage eight's block; it turns yellow within 5 s. */
	private static HoldGameView press(boolean untilYellow) {
		HoldGameView view = (HoldGameView) level(open(GameActivity.class, EASY, 8));
		// y is half of the height less a 60 px strip, plus 40: on an 800 px screen that is 370 +
		// 40 = 410.
		touch(view, DOWN, GameActivity.screenWidth / 2, (GameActivity.screenHeight - 60) / 2 + 40);
		if (untilYellow) {
			// 5 s on the looper is enough for the block to turn yellow; elapsed above 0 means the
			// clock has started.
			idle(5000);
			assertTrue(view.yellowOn);
			waitUntil(() -> view.elapsed > 0);
		}
		return view;
	}

	private static void release(HoldGameView view) {
		touch(view, UP, GameActivity.screenWidth / 2, (GameActivity.screenHeight - 60) / 2 + 40);
	}

	@Test
	public void stageEightLetGoOnYellow() {
		release(press(true));
		assertTrue(won(8) <= 500);
	}

	@Test
	public void stageEightLetGoTooSoonOrTooLate() {
		// Letting go before yellow is an early loss; letting go 600 ms after yellow is a loss
		// whose score, over 500, is shown.
		release(press(false));
		lost(8);
		assertTrue(GameFlags.isEarly);
		// The flag is static, so it is cleared before the second press.
		GameFlags.isEarly = false;
		HoldGameView view = press(true);
		waitUntil(() -> view.elapsed > 600);
		release(view);
		lost(8);
		assertTrue(GameFlags.showScore);
		assertTrue(HoldGameView.finalScore > 500);
	}
}
