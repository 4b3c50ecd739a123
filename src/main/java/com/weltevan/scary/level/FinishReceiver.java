/*
 * Finishes the activity given at construction on any broadcast it receives; GameActivity registers
 * it only for the action sent by sendFinishBroadcast.
 */
package com.weltevan.scary.level;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class FinishReceiver extends BroadcastReceiver {

	final Activity activity;

	private FinishReceiver(Activity activity) {
		this.activity = activity;
	}


	/**
	 * The byte argument is ignored; this is the only public way to build one.
	 */
	public FinishReceiver(Activity activity, byte b) {
		this(activity);
	}


	@Override
	public final void onReceive(Context context, Intent intent) {
		this.activity.finish();
	}

}
