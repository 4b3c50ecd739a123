package com.weltevan.scary.level;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the game screen when ACTIVITY_FINSH is broadcast. It is registered in onCreate and
 * unregistered in onDestroy.
 */
final class FinishReceiver extends BroadcastReceiver {

	final GameActivity activity;

	private FinishReceiver(GameActivity activity) {
		this.activity = activity;
	}


	/**
	 * The byte argument is ignored and only selects this constructor.
	 */
	FinishReceiver(GameActivity activity, byte b) {
		this(activity);
	}


	@Override
	public final void onReceive(Context context, Intent intent) {
		((GameActivity)context).finish();
	}

}
