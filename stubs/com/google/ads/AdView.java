// Stand-in for the older ad SDK's banner view, which no registry here serves: an empty view that
// shows no ad and calls no server.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	/**
	 * Size and ID are both ignored.
	 */
	public AdView(Activity activity, f size, String publisherId) {
		super(activity);
	}
}
