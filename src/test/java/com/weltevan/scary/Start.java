package com.weltevan.scary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start example: Robolectric, the host, does what a phone does. It launches the manifest's
 * launcher activity, lets the 2 s splash pass, and prints each screen that opens up to the menu.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// What a phone gives the app: sounds it can decode and a music service it can bind.
		Host.phone();
		// The launcher activity is resolved from the manifest, as a phone would do it.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0);
		// The resolved name makes the intent explicit, which open needs in order to load the
		// class.
		Activity screen = open(intent.setClassName(launcher.activityInfo.packageName,
				launcher.activityInfo.name));
		// This is the splash's 2 s wait, after which the cover has started the next screen.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Each screen is followed to the one it starts. If a screen starts nothing,
		// getNextStartedActivity returns null and open fails.
		while (!screen.getClass().getSimpleName().equals("MenuActivity")) {
			screen = open(shadowOf(screen).getNextStartedActivity());
		}
	}

	/**
	 * The activity's class is taken from the intent's component, so the intent must name one.
	 */
	private static Activity open(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		// setup runs create, start and resume, so the layout is in place before it is printed.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("screen: " + type.getSimpleName());
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
		return activity;
	}

	/**
	 * Prints the view tree depth first, two spaces deeper per level.
	 */
	private static void print(View view, String indent) {
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID) {
			line += " #" + view.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			// A drawable not made from a resource gives an id that is not above 0, and then no
			// image name is printed.
			line += image > 0 ? " image " + view.getResources().getResourceEntryName(image) : "";
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
