package com.weltevan.scary.activity;

import android.view.View;

/** The exit dialog's Yes: back to the selection. */
final class EndYesListener implements View.OnClickListener {
	final TerrorActivity activity;

	EndYesListener(TerrorActivity terrorActivity) {
		this.activity = terrorActivity;
	}

	public final void onClick(View v) {
		// The clicked view is ignored; backToSelect decides how this screen is left.
		TerrorActivity.backToSelect(activity);
	}
}
