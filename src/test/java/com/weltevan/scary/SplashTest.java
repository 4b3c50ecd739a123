/*
 * Robolectric test of the launcher. The launch intent opens CoverActivity, which shows the logo
 * drawable as the first view of its layout and opens the menu and finishes once 2000 ms of
 * main-looper time have passed.
 */
package com.weltevan.scary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltevan.scary.activity.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void launcherShowsTheLogoThenOpensTheMenuAfterTwoSeconds() {
		Host.fresh();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.weltevan.scary");
		// The manifest's launcher entry must resolve to CoverActivity.
		assertEquals(CoverActivity.class.getName(), launch.getComponent().getClassName());
		CoverActivity cover = Host.open(CoverActivity.class, launch);
		ViewGroup main = (ViewGroup) ((ViewGroup) cover.findViewById(android.R.id.content))
				.getChildAt(0);
		ImageView logo = (ImageView) main.getChildAt(0);
		assertEquals(R.drawable.logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		// At 1900 ms neither the menu nor the cover's finish has happened yet.
		Host.idle(1900);
		assertNull(Host.next(MenuActivity.class));
		assertFalse(cover.isFinishing());
		// The next 100 ms brings the total to 2000, and the cover hands over to the menu.
		Host.idle(100);
		assertTrue(Host.next(MenuActivity.class) != null);
		assertTrue(cover.isFinishing());
	}
}
