/*
 * Robolectric tests of the screens around a stage. The success and fail screens each play their
 * track once, then either retry the stage and set that stage's retry flag in GameConfig, or go
 * back to the selection with the same mode and stage on Back. The fail screen picks its three
 * lines from the stage number, the GameFlags flags and the stages' static scores. The pause
 * screen's button finishes it.
 */
package com.weltevan.scary;

import static com.weltevan.scary.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.weltevan.scary.activity.FailActivity;
import com.weltevan.scary.activity.PauseActivity;
import com.weltevan.scary.activity.SelectActivity;
import com.weltevan.scary.activity.SuccessActivity;
import com.weltevan.scary.config.GameConfig;
import com.weltevan.scary.game.HoldGameView;
import com.weltevan.scary.game.LevelSevenView;
import com.weltevan.scary.game.LevelTwoView;
import com.weltevan.scary.game.TicketView;
import com.weltevan.scary.level.GameActivity;
import com.weltevan.scary.level.LevelSevenActivity;
import com.weltevan.scary.state.GameFlags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The screens around a stage: success, fail and pause. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {
	/**
	 * Easy mode, so each requirement shown is the easy default that Host.fresh writes through
	 * ProgressStore.saveDefaults.
	 */
	private static final String MODE = "mode_easy";
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN,
			KeyEvent.KEYCODE_BACK);

	private BgMusicService music;

	@Before
	public void setUp() {
		// Each test starts from a fresh process, with flags cleared, progress reset and the music
		// service bound.
		music = Host.fresh();
	}

	private void playsOnce(int track) {
		assertEquals(track, shadowOf(music.player).getSourceResId());
		// The screen's 2 s animation runs the host's clock past the track's end.
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(music.player).getState());
		assertFalse(music.player.isLooping());
	}

	/**
	 * Back must open SelectActivity with the mode and the stage the screen was opened with.
	 */
	private static void backToTheSelection(Activity screen, int stage) {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		Intent select = Host.next(SelectActivity.class);
		assertEquals(MODE, select.getStringExtra("game_mode_mode"));
		assertEquals(stage, select.getIntExtra("mode_mode", 0));
	}

	@Test
	public void successScreenWinMusicRetryAndBack() {
		SuccessActivity success = open(SuccessActivity.class, MODE, 7);
		playsOnce(R.raw.win);
		success.findViewById(R.id.success_retry).performClick();
		assertEquals(7, Host.next(LevelSevenActivity.class).getIntExtra("mode_mode", 0));
		// Retrying stage seven sets level7Retry, read back here through isHintPending.
		assertTrue(GameConfig.isHintPending());
		assertTrue(success.isFinishing());
		backToTheSelection(open(SuccessActivity.class, MODE, 7), 7);
	}

	@Test
	public void successRetryFinishesTheRunningStage() {
		GameActivity game = open(GameActivity.class, MODE, 2);
		open(SuccessActivity.class, MODE, 2).findViewById(R.id.success_retry).performClick();
		// The running stage finishes only once the main looper has run, so the check waits until
		// after idle(0).
		Host.idle(0);
		assertTrue(game.isFinishing());
	}

	@Test
	public void failScreenLoseMusicRetryAndBack() {
		FailActivity fail = open(FailActivity.class, MODE, 2);
		playsOnce(R.raw.lose);
		// A bare ACTION_UP is enough for the fail screen's retry: it reacts to the touch, not to a
		// click.
		Host.touch(fail.findViewById(R.id.fail_retry), MotionEvent.ACTION_UP, 1, 1);
		assertEquals(2, Host.next(GameActivity.class).getIntExtra("mode_mode", 0));
		// Retrying stage two sets level2Retry, read back through isScareMode.
		assertTrue(GameConfig.isScareMode());
		assertTrue(fail.isFinishing());
		backToTheSelection(open(FailActivity.class, MODE, 2), 2);
	}

	/** The fail screen's lines for a stage lost with the given flags. */
	private static String failed(int stage, boolean early, boolean score, boolean slow) {
		GameFlags.isEarly = early;
		GameFlags.showScore = score;
		GameFlags.showSlow = slow;
		Activity fail = open(FailActivity.class, MODE, stage);
		assertEquals("Stage " + stage, text(fail, R.id.fail_stage));
		return text(fail, R.id.fail_text1) + "|" + text(fail, R.id.fail_text2) + "|"
				+ text(fail, R.id.fail_text3);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void failScreenMessagePerStageAndFlag() {
		assertEquals("Too early!|You tapped before the button turned red.|"
				+ "Wait for the red button.", failed(1, true, false, false));
		assertEquals("Too slow!|You did not tap in time.|Be quicker next time.",
				failed(1, false, false, false));
		LevelTwoView.finalScore = 42;
		// The 42 comes from LevelTwoView.finalScore; 30.0 is stage two's easy requirement, printed
		// as a float.
		assertEquals("Score: 42 pix past the line|Requirement: 30.0 pix or less|",
				failed(2, false, true, false));
		// Opening the stage-two fail screen with showScore set clears the flag again.
		assertFalse(GameFlags.showScore);
		assertEquals("Too early!|The ships had not reached the line yet.|",
				failed(2, true, false, false));
		assertEquals("Wrong picture!|Tap only on a plain colour.|", failed(3, true, false, false));
		assertEquals("Too slow!|The time ran out.|", failed(4, false, false, false));
		TicketView.score = 2;
		// The 2 comes from TicketView.score; 3.0 is stage five's easy minimum.
		assertEquals("Score: 2 tickets|Requirement:3.0 tickets or more|",
				failed(5, false, true, false));
		assertEquals("A yellow card!|Never shoot a yellow card.|Only blue cards earn tickets.",
				failed(5, true, false, false));
		assertEquals("No card on screen!|You shot at nothing.|Wait for a blue card.",
				failed(5, false, false, false));
		assertEquals("Too slow!|The time ran out before every sum was solved.|",
				failed(6, false, false, false));
		// With both slow and score set, the slow message wins; the screen then clears showSlow but
		// leaves showScore set.
		assertEquals("Too slow!|The balloon took too long.|", failed(7, false, true, true));
		assertFalse(GameFlags.showSlow);
		assertTrue(GameFlags.showScore);
		// The balloon bursts on the tap after MAX_TAPS, so 33 + 1 gives 34.
		assertEquals("The balloon bursts at 34 times!|Pump it right up to the limit.|",
				failed(7, false, true, false));
		LevelSevenView.tapCount = 12;
		// With early set, the line shows LevelSevenView.tapCount.
		assertEquals("You pumped only 12 times!|Pump it right up to the limit.|",
				failed(7, true, false, false));
		LevelSevenView.finalScore = 1100;
		// Stage seven counts hundredths, so 1100 prints as 11'00 s, and the easy requirement of
		// 1000 prints as 10'00 s.
		assertEquals("Score: 11'00 s|Requirement: < 10'00 s|", failed(7, false, false, false));
		HoldGameView.finalScore = 650;
		// Stage eight counts milliseconds, against an easy requirement of 500.0 ms.
		assertEquals("Score: 650 ms|Requirement: < 500.0 ms|", failed(8, false, true, false));
		assertEquals("Too early!|You let go before it turned yellow.|"
				+ "Hold on until it turns yellow.", failed(8, true, false, false));
	}

	@Test
	public void pauseButtonReturnsToTheStage() {
		PauseActivity pause = open(PauseActivity.class, MODE, 1);
		// The button only finishes the pause screen, which returns the player to the stage
		// underneath.
		pause.findViewById(R.id.pause_retry).performClick();
		assertTrue(pause.isFinishing());
	}
}
