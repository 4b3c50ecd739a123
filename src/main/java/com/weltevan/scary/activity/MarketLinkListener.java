/*
 * Click listener that opens a fixed store details page through an ACTION_VIEW intent started from
 * the menu activity, so the system chooses the app that shows it.
 */
package com.weltevan.scary.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MarketLinkListener implements View.OnClickListener {
	final MenuActivity activity;

	MarketLinkListener(MenuActivity menuActivity) {
		this.activity = menuActivity;
	}

	public final void onClick(View v) {
		Uri localUri = Uri
				.parse("https://market.android.com/details?id=com.example.scareapp");
		Intent localIntent = new Intent(Intent.ACTION_VIEW, localUri);
		this.activity.startActivity(localIntent);
	}
}
