/*
 * Holds one banner AdView in static fields that every screen shares, and starts or restarts the
 * app. onCreate records the instance, builds the banner on Gingerbread and later, and then either
 * just finishes (restart extra set) or opens MenuActivity and finishes. getAdView uses the static
 * instance as the banner's context, so an AdActivity must exist first. BaseActivity checks this
 * and calls restartApp when it is null.
 */
package com.weltevan.scary;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weltevan.scary.activity.MenuActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdActivity extends Activity {
	public static AdActivity instance;
	public static AdView adView;

	/**
	 * Default constructor, must initialize instance
	 */
	public AdActivity() {
		// Set here as well as in onCreate, so getAdView has a context as soon as the object
		// exists.
		instance = this;
	}
	
	/**
	 * Creates the banner lazily, only once. Later calls return the same view, or null if creation
	 * threw.
	 */
	public static AdView getAdView(){
		try {
			if (adView == null) {
				adView = new AdView(instance);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			}
		} catch (VerifyError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adView;
	}

	public static void restartApp(Context context) {
		Intent intent = new Intent();
		// With this extra set, onCreate finishes at once, so a restart rebuilds the instance and
		// banner without opening a second menu.
		intent.putExtra("restart", true);
		intent.setComponent(new ComponentName(context.getApplicationContext(),
				AdActivity.class));
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			try {
				if (adView == null) {
					adView = getAdView();
				}
			} catch (VerifyError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Intent i = getIntent();
		if (i != null && i.getBooleanExtra("restart", false)) {
			finish();
		} else {
			startActivity(new Intent(this, MenuActivity.class));
			finish();
		}

	}
}
