/*
 * Level-complete screen that shows this run's result next to the best stored record for the same
 * mode and level, both formatted by GameActivity.formatResult. Its retry image slides in from the
 * left. Pressing it marks the level for retry in GameConfig and restarts the level in the activity
 * that plays it. Back instead returns to level selection for the same mode, and a win track plays
 * through a BgMusicService binding held from onStart to onStop.
 */
package com.weltevan.scary.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltevan.scary.BaseActivity;
import com.weltevan.scary.BgMusicService;
import com.weltevan.scary.ClickSoundPlayer;
import com.weltevan.scary.MusicConnection;
import com.weltevan.scary.R;
import com.weltevan.scary.level.GameActivity;
import com.weltevan.scary.level.LevelSevenActivity;
import com.weltevan.scary.level.LevelThreeActivity;
import com.weltevan.scary.config.GameConfig;
import com.weltevan.scary.data.ProgressStore;

public class SuccessActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout adLayout;
	private MusicConnection bgMusicConnection;
	private int levelNumber;
	private ClickSoundPlayer sound;
	private ImageView retryButton;

	public void onClick(View v) {
		this.sound.playClick();
		int id = v.getId();
		String gameMode = getIntent().getStringExtra("game_mode_mode");
		if (id == R.id.success_retry) {
			this.adLayout.removeAllViews();
			GameActivity.sendFinishBroadcast(this);
			// Levels 1 to 5, 7 and 8 set their retry flag, and level 6 resets to stage 1 instead.
			// Any other number sets nothing but still relaunches.
			if (this.levelNumber == 1)
				GameConfig.setLevel1Retry(true);
			if (this.levelNumber == 2)
				GameConfig.setLevel2Retry(true);
			if (this.levelNumber == 3)
				GameConfig.setLevel3Retry(true);
			if (this.levelNumber == 4)
				GameConfig.setLevel4Retry(true);
			if (this.levelNumber == 5)
				GameConfig.setLevel5Retry(true);
			if (this.levelNumber == 6)
				GameConfig.setStage(1);
			if (this.levelNumber == 7)
				GameConfig.setLevel7Retry(true);
			if (this.levelNumber == 8)
				GameConfig.setLevel8Retry(true);
			int level = this.levelNumber;
			Intent localIntent = new Intent();
			localIntent.putExtra("game_mode_mode", gameMode);
			localIntent.putExtra("mode_mode", level);
			// Routing matches SelectActivity: 7 and 3 have their own activities and every other
			// level runs in GameActivity. For example, level 5 goes to GameActivity with
			// "mode_mode" 5.
			switch (level) {
			case 7:
				localIntent.setClass(this, LevelSevenActivity.class);
				break;
			case 3:
				localIntent.setClass(this, LevelThreeActivity.class);
				break;
			default:
				localIntent.setClass(this, GameActivity.class);
			}
			this.adLayout.removeAllViews();
			startActivity(localIntent);
			finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProgressStore.init(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.success);
		this.retryButton = ((ImageView) findViewById(R.id.success_retry));
		this.retryButton.setOnClickListener(this);
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/comic.TTF");
		TextView highScoreText = (TextView) findViewById(R.id.success_high_score);
		highScoreText.setTypeface(typeface);
		String gameMode = getIntent().getStringExtra("game_mode_mode");
		// Level defaults to 1 and the score to 1 when their extras are missing. The best record is
		// looked up by the same mode and level.
		int modeType = getIntent().getIntExtra("mode_mode", 1);
		highScoreText.setText(GameActivity.formatResult(modeType,
				ProgressStore.getBestRecord(gameMode, modeType)));
		TextView scoreText = (TextView) findViewById(R.id.success_score);
		scoreText.setTypeface(typeface);
		scoreText.setText(GameActivity.formatResult(modeType,
				getIntent().getLongExtra("game_socre", 1L)));
		// Kept for onClick, which decides what to retry from this value.
		this.levelNumber = getIntent().getIntExtra("mode_mode", 1);
		// The image starts one screen width to the left and ends at its layout position; fillAfter
		// keeps it there after the 2-second run. With a screenWidth of 480 it moves from -480 to
		// 0.
		TranslateAnimation animation = new TranslateAnimation(
				-GameActivity.screenWidth, 0.0F, 0.0F, 0.0F);
		animation.setDuration(2000L);
		animation.setFillAfter(true);
		this.retryButton.startAnimation(animation);
		this.adLayout = ((LinearLayout) findViewById(R.id.ad));
		loadAd();
	}

	@Override
	protected void onDestroy() {
		this.adLayout.removeAllViews();

		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts true, so the back branch reports the key as consumed without calling super.
		boolean isDown = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			String gameMode = getIntent()
					.getStringExtra("game_mode_mode");
			int modeType = getIntent().getIntExtra("mode_mode", 1);
			Intent localIntent = new Intent();
			// Mode and level are passed back so the selection screen rebuilds its lock states for
			// the same mode.
			localIntent.putExtra("game_mode_mode", gameMode);
			localIntent.putExtra("mode_mode", modeType);
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			localIntent.setClass(this, SelectActivity.class);
			startActivity(localIntent);

			this.adLayout.removeAllViews();
			finish();
		} else {
			isDown = super.onKeyDown(keyCode, event);
		}
		return isDown;
	}

	protected void onStart() {
		super.onStart();
		Intent localIntent = new Intent(this, BgMusicService.class);
		// The connection is built once and rebound on each onStart. This screen uses the
		// two-argument form with the win track.
		if (this.bgMusicConnection == null)
			this.bgMusicConnection = new MusicConnection(this,
					R.raw.win);
		bindService(localIntent, this.bgMusicConnection,
				Context.BIND_AUTO_CREATE);
		this.sound = new ClickSoundPlayer(this);
	}

	protected void onStop() {
		unbindService(this.bgMusicConnection);
		super.onStop();
		this.sound.release();
	}
}
