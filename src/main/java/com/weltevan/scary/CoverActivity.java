/*
 * Splash screen: initialises ProgressStore, shows the full-screen logo layout, and after 2000 ms
 * MenuDelayTask opens the menu.
 */
package com.weltevan.scary;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.weltevan.scary.data.ProgressStore;

/**
 * This class is used to show the logo in a splash screen.
 * 
 */
public class CoverActivity extends Activity {

	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProgressStore.init(this);
		// The window feature must be requested before setContentView or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		handler.postDelayed(new MenuDelayTask(this), 2000);
	}
}
