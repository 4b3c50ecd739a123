/*
 * Full-screen screen that shows a web catalog page in a WebView alongside an ad layout. Page
 * scripts reach go through the interface name "gomarket" and can hand a URL to the system as a
 * view intent. Progress and page events go to the chrome and view client handlers built with this
 * activity. Leaving by back or by destroy clears the ad views first.
 */
package com.weltevan.scary.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.weltevan.scary.BaseActivity;
import com.weltevan.scary.R;

public class More extends BaseActivity {
	private static boolean autoOpenMarket = false;
	ProgressBar progressBar;
	private WebView webView;
	private LinearLayout adLayout;

	/**
	 * Annotated so page scripts can call it; it parses the given string and lets the system pick
	 * the app that views it.
	 */
	@JavascriptInterface
	public void go(String url) {
        Uri localUri = Uri.parse(url);
        Intent localIntent = new Intent(Intent.ACTION_VIEW);
        localIntent.setData(localUri);
        startActivity(localIntent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features have to be requested before setContentView, so both requests come ahead
        // of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.more);
        adLayout = (LinearLayout) findViewById(R.id.ad);
		loadAd();
		progressBar = (ProgressBar) findViewById(R.id.More_pb);

        webView = (WebView) findViewById(R.id.More_webView);

        webView.setWebChromeClient(new WebChromeHandler(this));
        webView.setWebViewClient(new WebViewHandler(this));
        webView.addJavascriptInterface(this, "gomarket");
        WebSettings localWebSettings = webView.getSettings();
        localWebSettings.setSavePassword(false);
        localWebSettings.setSaveFormData(false);
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setSupportZoom(true);
        localWebSettings.setBuiltInZoomControls(true);
        String url = "https://catalog.example/index.html";
        webView.loadUrl(url);

        // The flag is static, so it applies once per process; clearing it after use stops later
        // visits from opening the page externally again.
        if (autoOpenMarket) {
            go(url);
            autoOpenMarket = false;
        }
    }

	@Override
	protected void onDestroy() {
		this.adLayout.removeAllViews();
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean isDown = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			this.adLayout.removeAllViews();
			super.onKeyDown(keyCode, event);
			isDown = true;
		} else {
			isDown = super.onKeyDown(keyCode, event);
		}
		return isDown;
	}
}
