package com.weltevan.scary.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the page's load progress on the progress bar and hides the bar when the page is done. */
final class WebChromeHandler extends WebChromeClient {
	final More activity;

	WebChromeHandler(More more) {
		this.activity = more;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		// Progress of 100 hides the bar; any lower value shows it again.
		activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
