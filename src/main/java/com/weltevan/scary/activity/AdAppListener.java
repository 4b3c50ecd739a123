package com.weltevan.scary.activity;

import android.view.View;

/** The exit dialog's ad image: opens its market URL. */
final class AdAppListener implements View.OnClickListener {
	final TerrorActivity activity;

	AdAppListener(TerrorActivity terrorActivity) {
		this.activity = terrorActivity;
	}

	/**
	 * The clicked view is ignored; the activity opens its own market URL.
	 */
	public final void onClick(View v) {
		TerrorActivity.openMarketUrl(activity);
	}
}
