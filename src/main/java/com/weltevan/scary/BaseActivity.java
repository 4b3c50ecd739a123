/*
 * Base for screens that show the shared banner in the LinearLayout with id ad. loadAd hides that
 * container below Gingerbread. On newer versions it moves the static AdView into this screen's
 * container, or restarts through AdActivity when no instance exists. onResume calls loadAd again
 * whenever the container is missing or empty.
 */
package com.weltevan.scary;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public abstract class BaseActivity extends Activity {
	protected AdView adView;
	protected LinearLayout adContainer;

	protected final void loadAd() {
		// for android 2.2 or older
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) {
			adContainer = ((LinearLayout) findViewById(R.id.ad));
			if (adContainer != null) {
				adContainer.setVisibility(View.GONE);
			}
		} else {
			try {
				if (AdActivity.instance == null) {
					AdActivity.restartApp(this);
				} else {
					adView = AdActivity.getAdView();
					if (adView != null) {
						// A view can have only one parent, so the banner must leave the previous
						// screen's container before addView.
						final ViewParent parent = adView.getParent();
						if (parent != null) {
							((ViewGroup) parent).removeAllViews();
						}
						adContainer = ((LinearLayout) findViewById(R.id.ad));
						if (adContainer != null) {
							adContainer.removeAllViews();
						}
						adView.loadAd(new AdRequest.Builder().build());
						adContainer.addView(adView);
					}
				}
			} catch (VerifyError e) {
				{
					// On failure this screen drops its reference, so the next onResume check can
					// try again.
					if (adView != null) {
						adView = null;
					}
				}
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				if (adView != null) {
					adView = null;
				}
			}
		}
	}

	@Override
	public void onResume() {
		// The container is empty after another screen took the banner, for example after
		// FailActivity cleared it.
		if (adContainer == null
				|| ((adContainer != null && adContainer.getChildCount() <= 0))) {
			Log.e("checkAd", "checkAd");
			loadAd();
		}
		super.onResume();
	}
}
