/*
 * Drives the scare screen, its exit dialog, the More web screen and the menu's hand-off to a
 * selection, each test starting from Host.fresh. TerrorActivity is opened for a mode and stage and
 * checked from outside: its background picture, the blood pictures, the sound player, the vibrator
 * and the shake animation. Only after the scare has played does Back open the exit dialog, whose
 * buttons are then clicked in turn. The started intents are read back through Host.next and
 * Host.viewed. The More test feeds progress and URLs straight to the WebView's clients as
 * Robolectric's shadow records them.
 */
package com.weltevan.scary.activity;

import static com.weltevan.scary.Host.await;
import static com.weltevan.scary.Host.idle;
import static com.weltevan.scary.Host.open;
import static com.weltevan.scary.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.weltevan.scary.Host;
import com.weltevan.scary.R;
import com.weltevan.scary.SoundEffects;
import com.weltevan.scary.data.ProgressStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

/** The scare screen and its exit dialog, the More screen and the menu's auto-open. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Every screen in these tests is opened with this mode, and the stage is passed beside it as a
	 * number.
	 */
	private static final String MODE = "mode_crazy";
	/**
	 * One key-down Back event, shared by each onKeyDown call below.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN,
			KeyEvent.KEYCODE_BACK);

	@Before
	public void setUp() {
		// Runs before each test, so each test starts from the state Host.fresh prepares rather
		// than from what an earlier test left.
		Host.fresh();
	}

	@Test
	public void scareScreenFlashesScaresThenLetsBackOpenTheExitDialog() {
		// Opening the scare for stage 6 is enough to mark that stage completed, as the next line
		// checks before anything else happens.
		TerrorActivity terror = open(TerrorActivity.class, MODE, 6);
		assertTrue(ProgressStore.isCompleted(MODE, 6));
		// The background's resource id is read from its drawable's shadow, and the test accepts
		// any of the five terror pictures.
		int image = shadowOf(terror.terrorBg.getBackground()).getCreatedFromResId();
		assertTrue(Arrays.asList(R.drawable.terror1, R.drawable.terror2, R.drawable.terror3,
				R.drawable.terror4, R.drawable.terror5).contains(image));
		// Lets the main looper run until the terror background is up; the checks below describe
		// the screen at that moment.
		waitUntil(() -> terror.terrorBg.getVisibility() == View.VISIBLE);
		// The blood pictures were shown in turn: the last one is up, the others hidden.
		assertEquals(View.INVISIBLE, terror.bloodBg1.getVisibility());
		assertEquals(View.INVISIBLE, terror.bloodBg2.getVisibility());
		assertEquals(View.VISIBLE, terror.bloodBg3.getVisibility());
		// The sound, the vibration and the shake must all be running while the picture is up; the
		// vibrator's shadow reports whether a vibration is in progress.
		assertTrue(SoundEffects.getInstance(terror).player.isPlaying());
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication()
				.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertTrue(terror.shakeAnimation.hasStarted());
		// Until the scare has played, Back does nothing.
		assertFalse(terror.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		// exitEnabled turns true once the scare has played; by then the vibration has stopped and
		// onKeyDown consumes Back and shows the dialog.
		waitUntil(() -> terror.exitEnabled);
		assertFalse(shadowOf(vibrator).isVibrating());
		assertTrue(terror.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertTrue(terror.exitDialog.isShowing());
	}

	@Test
	public void exitDialogButtons() {
		TerrorActivity terror = open(TerrorActivity.class, MODE, 6);
		// The scare has played.
		terror.handler.sendEmptyMessage(0);
		// Lets the queued message be handled before Back is pressed; the same is done after Back,
		// so the dialog is laid out before a button width is read.
		idle(0);
		terror.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		idle(0);
		// The last of the three buttons in a row shows its whole picture inside the dialog.
		ImageButton download = terror.exitDialog.findViewById(R.id.enddownload);
		// A button narrower than its drawable's intrinsic width would crop its picture.
		assertTrue(download.getWidth() >= download.getDrawable().getIntrinsicWidth());
		// endno only closes the dialog, so Back is pressed again to reopen it for the other
		// buttons.
		terror.exitDialog.findViewById(R.id.endno).performClick();
		assertFalse(terror.exitDialog.isShowing());
		terror.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		terror.exitDialog.findViewById(R.id.enddownload).performClick();
		assertTrue(Host.next(More.class) != null);
		// adapp leads to a view of a market details page, checked here by its prefix only.
		terror.exitDialog.findViewById(R.id.adapp).performClick();
		assertTrue(Host.viewed().startsWith("https://market.android.com/details?id="));
		// endyes starts the selection with the same mode under game_mode_mode and the stage, 6,
		// under mode_mode, and finishes the scare screen.
		terror.exitDialog.findViewById(R.id.endyes).performClick();
		Intent select = Host.next(SelectActivity.class);
		assertEquals(MODE, select.getStringExtra("game_mode_mode"));
		assertEquals(6, select.getIntExtra("mode_mode", 0));
		assertTrue(terror.isFinishing());
	}

	@Test
	public void moreShowsThePageItsProgressAndHandsMarketLinksOn() {
		More more = open(More.class, MODE, 1);
		WebView web = more.findViewById(R.id.More_webView);
		ShadowWebView page = shadowOf(web);
		assertEquals("https://catalog.example/index.html", page.getLastLoadedUrl());
		// The activity itself is registered as the page's gomarket JavaScript interface.
		assertSame(more, page.getJavascriptInterface("gomarket"));
		// At 40 the bar is shown with that value; at 100 it is set to GONE.
		page.getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, more.progressBar.getVisibility());
		assertEquals(40, more.progressBar.getProgress());
		page.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, more.progressBar.getVisibility());
		// A plain web URL is loaded in the same WebView and starts no view intent, while a market
		// URL is handed on to a view intent instead.
		page.getWebViewClient().shouldOverrideUrlLoading(web, "https://catalog.example/2.html");
		assertEquals("https://catalog.example/2.html", page.getLastLoadedUrl());
		assertNull(Host.viewed());
		page.getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=game");
		assertEquals("market://details?id=game", Host.viewed());
	}

	@Test
	public void menuOpenedWithAModeOpensItsSelectionOnce() {
		// GAKE_MODE is the extra the menu reads to open a selection by itself.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)
				.putExtra("GAKE_MODE", MODE);
		open(MenuActivity.class, intent);
		// The selection is not started at once: nothing is there right after opening, and the
		// intent appears only after waiting.
		assertNull(Host.next(SelectActivity.class));
		assertEquals(MODE, await(SelectActivity.class).getStringExtra("game_mode_mode"));
		// UiRepeatThread goes on posting for 3 s.
		long end = System.currentTimeMillis() + 3200;
		// Waits in wall-clock time past the 3 s of posting, with 200 ms to spare, then checks that
		// no second selection was started.
		waitUntil(() -> System.currentTimeMillis() > end);
		assertNull(Host.next(SelectActivity.class));
	}
}
