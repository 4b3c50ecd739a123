/*
 * Plays stages into their scares and checks that TerrorActivity is started with the same mode and
 * stage. Each scare depends on GameConfig state: the retry flags, set by touching retry on the
 * failure screen or set by hand, the colour hit count for stage 3 and the answer count for stage
 * 6. scared waits for the terror intent and checks its two extras. The last test shows that
 * opening the selection clears all of that state again.
 */
package com.weltevan.scary.game;

import static com.weltevan.scary.Host.await;
import static com.weltevan.scary.Host.level;
import static com.weltevan.scary.Host.open;
import static com.weltevan.scary.Host.touch;
import static com.weltevan.scary.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltevan.scary.Host;
import com.weltevan.scary.R;
import com.weltevan.scary.activity.FailActivity;
import com.weltevan.scary.activity.SelectActivity;
import com.weltevan.scary.activity.SuccessActivity;
import com.weltevan.scary.activity.TerrorActivity;
import com.weltevan.scary.config.GameConfig;
import com.weltevan.scary.level.GameActivity;
import com.weltevan.scary.level.LevelSevenActivity;
import com.weltevan.scary.level.LevelThreeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scares: a stage opens TerrorActivity, for its mode and stage, by its own rule. */
@RunWith(RobolectricTestRunner.class)
public class ScaresTest {
	private static final String MODE = "mode_normal";
	private static final int UP = MotionEvent.ACTION_UP;

	@Before
	public void setUp() {
		// Runs before each test, so flags and counts set in one test do not carry into the next.
		Host.fresh();
	}

	/**
	 * Waits for the TerrorActivity intent and checks its mode under game_mode_mode and its stage
	 * under mode_mode.
	 */
	private static void scared(int stage) {
		Intent terror = await(TerrorActivity.class);
		assertEquals(MODE, terror.getStringExtra("game_mode_mode"));
		assertEquals(stage, terror.getIntExtra("mode_mode", 0));
	}

	@Test
	public void retriedStageOneIsLockedAndScares() {
		// Touching retry on the failure screen for stage 1 sets that stage's retry state; the
		// GameActivity it starts is then opened from its own intent.
		FailActivity fail = open(FailActivity.class, MODE, 1);
		touch(fail.findViewById(R.id.fail_retry), UP, 1, 1);
		GameActivity game = open(GameActivity.class, Host.next(GameActivity.class));
		StageOneView view = (StageOneView) level(game);
		// In the retried stage the centre touch is not consumed by the view, and the scare
		// follows.
		assertFalse(touch(view, UP, view.getWidth() / 2, view.getHeight() / 2));
		scared(1);
	}

	@Test
	public void leavingTheLockedStageOneCancelsItsScare() throws InterruptedException {
		// Sets the stage 1 retry flag directly instead of going through the failure screen.
		GameConfig.setLevel1Retry(true);
		GameActivity game = open(GameActivity.class, MODE, 1);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		// Sleeps 3.5 s of wall-clock time; Back must have cancelled the scare, so none is started
		// in that time.
		Thread.sleep(3500);
		assertNull(Host.next(TerrorActivity.class));
	}

	@Test
	public void retriedStageTwoScaresOnAnyTouch() {
		GameConfig.setLevel2Retry(true);
		// With the stage 2 retry flag set, any touch, here a down at 5,5, starts the scare.
		touch(level(open(GameActivity.class, MODE, 2)), MotionEvent.ACTION_DOWN, 5, 5);
		scared(2);
	}

	@Test
	public void stageThreeScaresOnTheThirdColourHit() {
		// Two colour hits in earlier runs of this selection.
		GameConfig.setHits(2);
		LevelThreeGameView view = (LevelThreeGameView) level(
				open(LevelThreeActivity.class, MODE, 3));
		// Waits for a picture from the colour list, so the tap below is a colour hit, the third
		// with the two already counted.
		waitUntil(() -> StagesTest.COLOURS.contains(view.currentColorResId));
		touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2, view.getHeight() / 2);
		scared(3);
		// The scare resets the hit count to 0, and no success screen is started.
		assertEquals(0, GameConfig.getHits());
		assertNull(Host.next(SuccessActivity.class));
	}

	@Test
	public void stageFiveScaresOnTheSixthCameraTap() {
		TicketView view = (TicketView) level(open(GameActivity.class, MODE, 5));
		// The first touch starts the rounds; during the blue turn, the six taps at the camera
		// point give five tickets and then the scare.
		touch(view, UP, 10, 10);
		waitUntil(() -> view.blueTurn);
		for (int i = 0; i < 6; i++) {
			touch(view, UP, GameActivity.screenWidth / 2, GameActivity.screenHeight / 2 + 40);
		}
		scared(5);
		assertEquals(5, view.tickets);
	}

	@Test
	public void stageSixScaresOnATouchAfterItsFifthAnswer() {
		// The selection starts the count at 1; each answer adds one.
		GameConfig.setStage(6);
		// One touch is enough: a count of 6, the starting 1 plus five answers, makes the stage go
		// to the scare.
		touch(level(open(GameActivity.class, MODE, 6)), UP, 10, 10);
		scared(6);
	}

	@Test
	public void retriedStageSevenScaresAfterFourBalloonTaps() {
		// A touch at the right starts the timer, four pumps follow at the bottom left, and then a
		// touch at 10,10 is not consumed and the scare starts.
		GameConfig.setLevel7Retry(true);
		LevelSevenView view = (LevelSevenView) level(open(LevelSevenActivity.class, MODE, 7));
		int height = GameActivity.screenHeight;
		touch(view, UP, GameActivity.screenWidth - 60, height - 100);
		for (int i = 0; i < 4; i++) {
			touch(view, UP, 75, height - 75);
		}
		assertFalse(touch(view, UP, 10, 10));
		scared(7);
	}

	@Test
	public void selectionClearsTheRetryFlagsAndCounts() {
		// Touching retry for each of the 8 stages sets every retry flag, and hits are set to 2, so
		// the selection has state to clear.
		for (int stage = 1; stage <= 8; stage++) {
			FailActivity fail = open(FailActivity.class, MODE, stage);
			touch(fail.findViewById(R.id.fail_retry), UP, 1, 1);
		}
		GameConfig.setHits(2);
		open(SelectActivity.class, MODE, 1);
		// After the selection there are no scare flags and no pending hint, the stage count is
		// back to 1 and hits are 0.
		assertFalse(GameConfig.isScareOnStart());
		assertFalse(GameConfig.isScareMode());
		assertFalse(GameConfig.isHintPending());
		assertEquals(1, GameConfig.getStage());
		assertEquals(0, GameConfig.getHits());
	}
}
