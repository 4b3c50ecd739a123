/*
 * Dialog listener that opens the page named by the dearuser_appurl string resource with an
 * ACTION_VIEW intent. It ignores which button was pressed, so any button it is attached to opens
 * the page.
 */
package com.weltevan.scary.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.weltevan.scary.R;

final class RateAppDialogListener implements DialogInterface.OnClickListener {
	final MenuActivity activity;

	RateAppDialogListener(MenuActivity menuActivity) {
		this.activity = menuActivity;
	}

	public final void onClick(DialogInterface dialog, int button) {
		Uri localUri = Uri.parse(this.activity.getResources().getString(
				R.string.dearuser_appurl));
		this.activity.startActivity(new Intent(Intent.ACTION_VIEW, localUri));
	}
}
