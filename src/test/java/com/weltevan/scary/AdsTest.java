/*
 * Robolectric tests of the one shared banner. Opening the selection with no banner yet starts
 * AdActivity with the restart extra; run with that extra, AdActivity builds the banner and
 * finishes without opening the menu. After that, every listed screen holds that same view as the
 * first child of its R.id.ad container. Opened plainly, AdActivity and AdMobActivity each open the
 * menu and finish.
 */
package com.weltevan.scary;

import static com.weltevan.scary.Host.open;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.weltevan.scary.activity.FailActivity;
import com.weltevan.scary.activity.MenuActivity;
import com.weltevan.scary.activity.More;
import com.weltevan.scary.activity.SelectActivity;
import com.weltevan.scary.activity.SuccessActivity;
import com.weltevan.scary.activity.TerrorActivity;
import com.weltevan.scary.level.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The one shared banner, moved into each screen's "ad" container. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void bannerInEveryScreenOnceAdActivityHasMadeIt() {
		// Host.fresh sets AdActivity.adView to null, so the selection has to start AdActivity to
		// build the banner.
		Host.fresh();
		open(SelectActivity.class, "mode_easy", 1);
		Intent restart = Host.next(AdActivity.class);
		assertTrue(restart.getBooleanExtra("restart", false));
		// The test runs the restart intent itself, because the host only records started screens
		// and does not open them.
		assertTrue(open(AdActivity.class, restart).isFinishing());
		assertNull(Host.next(MenuActivity.class));
		List<Class<? extends Activity>> screens = Arrays.asList(MenuActivity.class,
				SelectActivity.class, GameActivity.class, SuccessActivity.class,
				FailActivity.class, TerrorActivity.class, More.class);
		for (Class<? extends Activity> screen : screens) {
			ViewGroup ad = open(screen, "mode_easy", 1).findViewById(R.id.ad);
			// assertSame requires the very object AdActivity holds, so a screen that made its own
			// banner would fail here.
			assertSame(AdActivity.adView, ad.getChildAt(0));
		}
	}

	@Test
	public void adScreensOpenedPlainlyGoOnToTheMenu() {
		Host.fresh();
		Activity ad = open(AdActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AdActivity.class));
		assertTrue(Host.next(MenuActivity.class) != null);
		assertTrue(ad.isFinishing());
		Activity adMob = open(AdMobActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AdMobActivity.class));
		assertTrue(Host.next(MenuActivity.class) != null);
		assertTrue(adMob.isFinishing());
		// AdMobActivity keeps its own static banner, apart from AdActivity's.
		assertTrue(AdMobActivity.adView != null);
	}
}
