// Stand-in for the ad SDK's banner view, which no registry here serves: an empty view that
// shows no ad and calls no server.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** An empty banner takes no room in its container. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	/**
	 * Unlike the library, this never fetches or throws.
	 */
	public void loadAd(AdRequest request) {
	}
}
