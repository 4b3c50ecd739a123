// Stand-in for the ad SDK's banner view, which no registry here serves: an empty view that
// shows no ad and calls no server.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private String adUnitId;
	private AdRequest request;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** An empty banner takes no room in its container. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	/** Keeps the request; a real banner would fetch an ad for it. */
	public void loadAd(AdRequest request) {
		this.request = request;
	}
}
