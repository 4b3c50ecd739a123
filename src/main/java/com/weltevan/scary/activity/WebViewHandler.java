package com.weltevan.scary.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Loads links inside the page, and hands market links to the market through go. */
final class WebViewHandler extends WebViewClient {
	final More activity;

	WebViewHandler(More more) {
		this.activity = more;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("market:") || url.contains("market.android.com")) {
			activity.go(url);
		} else {
			view.loadUrl(url);
		}
		// Always true: every URL is handled here, loaded in this view or handed to go.
		return true;
	}
}
