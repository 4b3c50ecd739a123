/*
 * Robolectric tests of the menu. They cover the looping menu track on the bound music service and
 * the setting that turns it off. They also check that the easy button plays the click sound and
 * opens the selection in easy mode. The rate dialog appears on the third opening only, or again
 * after the app's preferences file is cleared. The app button opens the market. Back on the menu,
 * or menu item 3 in a stage, kills the process.
 */
package com.weltevan.scary;

import static com.weltevan.scary.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.weltevan.scary.activity.MenuActivity;
import com.weltevan.scary.activity.SelectActivity;
import com.weltevan.scary.level.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

/** The menu: its music, the easy button, the rate dialog, the market link and quitting. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Opens the menu with no mode or stage extras; each call builds a new activity, and each one
	 * counts as an opening for the rate dialog.
	 */
	private static MenuActivity menu() {
		return open(MenuActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class));
	}

	@Test
	public void menuMusicAndTheEasyButton() {
		List<MediaPlayer> players = new ArrayList<>();
		// Records every MediaPlayer made from here on, so the click sound's player can be found
		// even though the menu holds no reference to it.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		BgMusicService music = Host.fresh();
		MenuActivity menu = menu();
		assertEquals(R.raw.main_menu, shadowOf(music.player).getSourceResId());
		assertTrue(music.player.isPlaying());
		assertTrue(music.player.isLooping());
		menu.findViewById(R.id.menu_easy).performClick();
		assertTrue(players.stream().anyMatch(player -> player.isPlaying()
				&& shadowOf(player).getSourceResId() == R.raw.click));
		Intent select = Host.next(SelectActivity.class);
		assertEquals("mode_easy", select.getStringExtra("game_mode_mode"));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void noMusicWhenTheSettingIsOff() {
		BgMusicService music = Host.fresh();
		// Written after Host.fresh and before the menu opens, because the menu reads the setting
		// when it starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putBoolean("p_pref_bg_music", false).commit();
		menu();
		assertFalse(music.player.isPlaying());
	}

	@Test
	public void rateDialogOnTheThirdOpeningOnly() {
		Host.fresh();
		menu();
		menu();
		// Two openings leave no dialog, and ShadowAlertDialog has none to return.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		menu();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Dear user", shadowOf(dialog).getTitle().toString());
		// The negative button only closes the dialog: nothing is handed to a viewer.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle(0);
		assertFalse(dialog.isShowing());
		assertNull(Host.viewed());
		menu();
		// The fourth opening shows no new dialog, so the latest dialog is still the one already
		// closed.
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
		// After the app's data is cleared, the third opening asks again.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.weltevan.scary", 0).edit()
				.clear().commit();
		menu();
		menu();
		menu();
		// The positive button hands the dearuser_appurl string to a viewer.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		Host.idle(0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dearuser_appurl),
				Host.viewed());
	}

	@Test
	public void appButtonOpensTheMarket() {
		Host.fresh();
		menu().findViewById(R.id.app).performClick();
		assertEquals("https://market.android.com/details?id=com.example.scareapp", Host.viewed());
	}

	@Test
	public void backOnTheMenuOrExitInAStageQuits() {
		Host.fresh();
		menu().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		ShadowProcess.clearKilledProcesses();
		GameActivity game = open(GameActivity.class, "mode_easy", 1);
		// Opening a stage on its own must not kill the process; only menu item 3 does.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		shadowOf(game).clickMenuItem(3);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
