/*
 * Pause overlay with a single action: tapping the retry image finishes this activity, which
 * returns to the activity beneath it on the back stack.
 */
package com.weltevan.scary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.weltevan.scary.R;

public class PauseActivity extends Activity implements View.OnClickListener {
	private ImageView retryButton;

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.pause_retry)
			finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pause);
		retryButton = ((ImageView) findViewById(R.id.pause_retry));
		this.retryButton.setOnClickListener(this);
	}
}
