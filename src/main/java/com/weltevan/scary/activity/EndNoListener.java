package com.weltevan.scary.activity;

import android.view.View;

/** The exit dialog's No: closes the dialog. */
final class EndNoListener implements View.OnClickListener {
	final TerrorActivity activity;

	EndNoListener(TerrorActivity terrorActivity) {
		this.activity = terrorActivity;
	}

	public final void onClick(View v) {
		// Only closes the dialog; the scare screen stays open.
		activity.exitDialog.dismiss();
	}
}
