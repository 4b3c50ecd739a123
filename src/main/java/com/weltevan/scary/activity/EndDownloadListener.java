/*
 * Click handler for the exit dialog's Download button: each click starts the More screen from the
 * scare activity.
 */
package com.weltevan.scary.activity;

import android.content.Intent;
import android.view.View;

/** The exit dialog's Download: opens the More screen. */
final class EndDownloadListener implements View.OnClickListener {
	final TerrorActivity activity;

	EndDownloadListener(TerrorActivity terrorActivity) {
		this.activity = terrorActivity;
	}

	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, More.class));
	}
}
