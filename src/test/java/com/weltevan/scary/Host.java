package com.weltevan.scary;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.weltevan.scary.base.BaseGameView;
import com.weltevan.scary.config.GameConfig;
import com.weltevan.scary.data.ProgressStore;
import com.weltevan.scary.state.GameFlags;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The phone around the app in the tests: it knows the sounds, binds the music service, draws the
 * screen, sends touches and tells which screens were opened.
 */
public final class Host {
	/**
	 * Screens drained from Robolectric are kept here, so looking for one type does not lose the
	 * others.
	 */
	private static final List<Intent> started = new ArrayList<>();

	private Host() {
	}

	/** What a phone gives the app: sounds it can decode and a music service it can bind. */
	public static BgMusicService phone() {
		// Every sound reports 1000 ms and no preparation delay, so MediaPlayer can prepare any
		// source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		BgMusicService music = Robolectric.buildService(BgMusicService.class).create().get();
		// Binding the music service yields this very instance, so tests can inspect its player.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(music, BgMusicService.class), music.onBind(null));
		return music;
	}

	/**
	 * A freshly started process: no per-run flags, no banner yet, and the stored progress as the
	 * menu writes it on the first run.
	 */
	public static BgMusicService fresh() {
		// The list is static, so screens left over from an earlier test are dropped first.
		started.clear();
		GameConfig.reset();
		GameFlags.isEarly = false;
		GameFlags.showScore = false;
		GameFlags.showLimit = false;
		GameFlags.showSlow = false;
		AdActivity.instance = null;
		AdActivity.adView = null;
		ProgressStore.init(RuntimeEnvironment.getApplication());
		// Reset before saveDefaults, so no best or completed record from an earlier test survives.
		ProgressStore.reset();
		ProgressStore.saveDefaults();
		return phone();
	}

	public static Intent intent(Class<? extends Activity> type, String mode, int stage) {
		return new Intent(RuntimeEnvironment.getApplication(), type)
				.putExtra("game_mode_mode", mode).putExtra("mode_mode", stage);
	}

	public static <T extends Activity> T open(Class<T> type, String mode, int stage) {
		return open(type, intent(type, mode, stage));
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs create, start, postCreate, resume and makes the activity visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The level view that GameActivity put in R.id.level. */
	public static BaseGameView level(Activity game) {
		return (BaseGameView) ((ViewGroup) game.findViewById(R.id.level)).getChildAt(0);
	}

	/** Draws the view as the screen would, so it lays out what it draws. */
	public static void draw(View view) {
		// A zero width or height makes createBitmap throw, so the view must be laid out first.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888)));
	}

	public static boolean touch(View view, int action, int x, int y) {
		// Down time and event time are 0 and the meta state is 0.
		return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	public static void tap(View view, int x, int y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	public static void idle(long millis) {
		// Runs the main-looper tasks that fall due within that time.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** The next opened screen of that type, or null when none was opened. */
	public static Intent next(Class<? extends Activity> type) {
		return next(intent -> intent.getComponent() != null
				&& intent.getComponent().getClassName().equals(type.getName()));
	}

	/** The address of the next page or market link handed to a viewer, or null. */
	public static String viewed() {
		Intent view = next(intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
		return view == null ? null : view.getDataString();
	}

	private static Intent next(Predicate<Intent> wanted) {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null) {
			started.add(intent);
		}
		for (int i = 0; i < started.size(); i++) {
			if (wanted.test(started.get(i))) {
				// Removed when found, so each opened screen is returned at most once.
				return started.remove(i);
			}
		}
		return null;
	}

	/** Waits, in real time as the game's threads run, for a screen of that type to open. */
	public static Intent await(Class<? extends Activity> type) {
		Intent[] found = new Intent[1];
		// An array holds the match because a lambda can only write through an effectively final
		// reference.
		waitUntil(() -> (found[0] = next(type)) != null);
		return found[0];
	}

	/** Waits in real time, letting the main thread run, until the condition holds. */
	public static void waitUntil(BooleanSupplier condition) {
		// A 35 s limit, generous for stages whose threads play out in real time.
		long end = System.currentTimeMillis() + 35000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// The main looper runs between checks, so runOnUiThread posts from game threads get
			// through.
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
