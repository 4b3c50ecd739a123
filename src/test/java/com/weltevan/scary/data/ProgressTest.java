/*
 * Checks the progress kept in ProgressStore as screens see it: the menu resetting it, the
 * selection screen locking and unlocking stages, GameActivity saving best records and the success
 * screen printing scores. Each test writes ProgressStore directly or through a screen, then opens
 * a screen with Host.open and looks at the views it built or the intent it started.
 * GameFlags.version is the one shared static changed here, and it is restored in a finally block
 * so later tests see the old value.
 */
package com.weltevan.scary.data;

import static com.weltevan.scary.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltevan.scary.Host;
import com.weltevan.scary.R;
import com.weltevan.scary.activity.MenuActivity;
import com.weltevan.scary.activity.SelectActivity;
import com.weltevan.scary.activity.SuccessActivity;
import com.weltevan.scary.level.GameActivity;
import com.weltevan.scary.level.LevelSevenActivity;
import com.weltevan.scary.level.LevelThreeActivity;
import com.weltevan.scary.state.GameFlags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored progress: requirements, best records and completed stages per mode. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
	private static final String EASY = "mode_easy";
	private static final String NORMAL = "mode_normal";

	@Before
	public void setUp() {
		// Runs before each test, so stored progress from an earlier test does not reach this one.
		Host.fresh();
	}

	@Test
	public void menuResetsTheStoreOnlyForANewVersion() {
		// The store is emptied first, so the first menu open has to fill in the requirements: 500
		// for easy stage 1 and 10 for crazy stage 2.
		ProgressStore.reset();
		open(MenuActivity.class, EASY, 1);
		assertEquals(500f, ProgressStore.getRequirement(EASY, 1), 0f);
		assertEquals(10f, ProgressStore.getRequirement("mode_crazy", 2), 0f);
		ProgressStore.saveBestRecord(EASY, 1, 250);
		ProgressStore.markCompleted(EASY, 1);
		// Opening the menu again with the same version keeps the saved record of 250.
		open(MenuActivity.class, EASY, 1);
		assertEquals(250, ProgressStore.getBestRecord(EASY, 1));
		String version = GameFlags.version;
		// A different version makes the menu reset the store: record back to 0, stage not
		// completed, requirement back to 500.
		GameFlags.version = "2";
		try {
			open(MenuActivity.class, EASY, 1);
		} finally {
			GameFlags.version = version;
		}
		assertEquals(0, ProgressStore.getBestRecord(EASY, 1));
		assertFalse(ProgressStore.isCompleted(EASY, 1));
		assertEquals(500f, ProgressStore.getRequirement(EASY, 1), 0f);
	}

	/**
	 * A button counts as locked when its picture is the locked image; the assert ties this to the
	 * listener, so a locked button must have no click listener and an open one must have one.
	 */
	private static boolean locked(Activity select, int id, int lockedImage) {
		ImageView button = select.findViewById(id);
		boolean locked = shadowOf(button.getDrawable()).getCreatedFromResId() == lockedImage;
		assertEquals(locked, !button.hasOnClickListeners());
		return locked;
	}

	@Test
	public void eachStageUnlocksWhenTheOneBeforeIsCompletedInThatMode() {
		SelectActivity easy = open(SelectActivity.class, EASY, 1);
		// With nothing completed, only easy stage 1 is open.
		assertFalse(locked(easy, R.id.stage1, R.drawable.level_1_locked));
		assertTrue(locked(easy, R.id.stage2, R.drawable.level_2_locked));
		ProgressStore.markCompleted(EASY, 1);
		easy = open(SelectActivity.class, EASY, 1);
		assertFalse(locked(easy, R.id.stage2, R.drawable.level_2_locked));
		assertTrue(locked(easy, R.id.stage5, R.drawable.level_3_locked));
		// Normal mode opens once easy mode's last stage is done, and keeps its own order.
		assertTrue(locked(open(SelectActivity.class, NORMAL, 1), R.id.stage1,
				R.drawable.level_1_locked));
		// Completing easy stage 8 opens normal stage 1 but not normal stage 2, since normal's own
		// stage 1 is not done.
		ProgressStore.markCompleted(EASY, 8);
		SelectActivity normal = open(SelectActivity.class, NORMAL, 1);
		assertFalse(locked(normal, R.id.stage1, R.drawable.level_1_locked));
		assertTrue(locked(normal, R.id.stage2, R.drawable.level_2_locked));
	}

	@Test
	public void selectionOpensTheClickedStageAndBackOpensTheMenu() {
		// Marks the stages the clicks below rely on; a new SelectActivity is opened for each
		// click.
		for (int stage : new int[] { 1, 2, 5, 6, 7 }) {
			ProgressStore.markCompleted(EASY, stage);
		}
		// Pairs of button id and the stage expected in the started GameActivity's mode_mode extra.
		int[][] buttons = { { R.id.stage1, 1 }, { R.id.stage2, 2 }, { R.id.stage5, 5 },
				{ R.id.stage6, 6 } };
		for (int[] button : buttons) {
			open(SelectActivity.class, EASY, 1).findViewById(button[0]).performClick();
			assertEquals(button[1], Host.next(GameActivity.class).getIntExtra("mode_mode", 0));
		}
		// Stages 7 and 3 start their own activities instead of GameActivity; stage 3's intent is
		// checked for the mode.
		open(SelectActivity.class, EASY, 1).findViewById(R.id.stage7).performClick();
		assertEquals(7, Host.next(LevelSevenActivity.class).getIntExtra("mode_mode", 0));
		open(SelectActivity.class, EASY, 1).findViewById(R.id.stage3).performClick();
		assertEquals(EASY, Host.next(LevelThreeActivity.class).getStringExtra("game_mode_mode"));
		SelectActivity select = open(SelectActivity.class, EASY, 1);
		// Back on the selection starts the menu and finishes the selection.
		select.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		assertTrue(Host.next(MenuActivity.class) != null);
		assertTrue(select.isFinishing());
	}

	@Test
	public void bestRecordIsTheLowestOrForTicketsTheHighest() {
		// Each win goes through onLevelEnd(true, score); for stage 1 the lower score is best, so
		// 300 stays after 400.
		open(GameActivity.class, EASY, 1).onLevelEnd(true, 300);
		open(GameActivity.class, EASY, 1).onLevelEnd(true, 400);
		assertEquals(300, ProgressStore.getBestRecord(EASY, 1));
		// Stage 5 counts tickets, so the higher 4 stays best after 3.
		open(GameActivity.class, EASY, 5).onLevelEnd(true, 4);
		open(GameActivity.class, EASY, 5).onLevelEnd(true, 3);
		assertEquals(4, ProgressStore.getBestRecord(EASY, 5));
		// Only the easy mode's record changed.
		assertEquals(0, ProgressStore.getBestRecord(NORMAL, 1));
	}

	@Test
	public void successScreenShowsTheScoreAndTheBestRecord() {
		// Scores are in hundredths of a second: the game_socre extra 1234 prints as 12.34 s, and
		// the stored 905 as 9.05 s.
		ProgressStore.saveBestRecord(EASY, 4, 905);
		SuccessActivity success = open(SuccessActivity.class,
				Host.intent(SuccessActivity.class, EASY, 4).putExtra("game_socre", 1234L));
		assertEquals("12.34 s", ((TextView) success.findViewById(R.id.success_score)).getText());
		assertEquals("9.05 s",
				((TextView) success.findViewById(R.id.success_high_score)).getText());
	}
}
