/*
 * Level selection screen for the game mode passed in the "game_mode_mode" extra. On creation it
 * clears every per-level retry flag and the stage and hit counters in GameConfig. It then locks or
 * unlocks each level image from ProgressStore completion records, and only unlocked images get
 * this click listener. A click starts the chosen level with mode and level as extras and finishes
 * this screen, and back returns to MenuActivity.
 */
package com.weltevan.scary.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class SelectActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	private static final Rect hitRect = new Rect(40, 0, 107, 50);
	private LinearLayout adLayout;
	private ServiceConnection bgMusicConnection;
	private String gameMode;
	private int startLevel;
	private ClickSoundPlayer sound;
	private ImageView stage1Button;
	private ImageView stage2Button;
	private ImageView stage3Button;
	private ImageView stage5Button;
	private ImageView stage6Button;
	private ImageView stage7Button;

	/**
	 * GameActivity is the default target; levels 7 and 3 replace it with their own activities. Any
	 * other id would start GameActivity without a level extra.
	 */
	public void onClick(View v) {
		int id = v.getId();
		sound.playClick();
		Intent localIntent = new Intent();
		localIntent.putExtra("game_mode_mode", this.gameMode);

		localIntent.setClass(this, GameActivity.class);
		switch (id) {
		case R.id.stage1:
			localIntent.putExtra("mode_mode", 1);
			break;
		case R.id.stage2:
			localIntent.putExtra("mode_mode", 2);
			break;
		case R.id.stage5:
			localIntent.putExtra("mode_mode", 5);
			break;
		case R.id.stage6:
			localIntent.putExtra("mode_mode", 6);
			break;
		case R.id.stage7:
			localIntent.putExtra("mode_mode", 7);
			localIntent.setClass(this, LevelSevenActivity.class);
			break;
		case R.id.stage3:
			localIntent.putExtra("mode_mode", 3);
			localIntent.setClass(this, LevelThreeActivity.class);
			break;
		default:
			break;
		}
		// This screen finishes after every launch, so coming back means a new SelectActivity whose
		// onCreate rebuilds the lock states from current progress.
		this.adLayout.removeAllViews();
		startActivity(localIntent);
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ProgressStore.init(this);

		((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(
				AudioManager.STREAM_MUSIC, 5, AudioManager.FLAG_PLAY_SOUND);
		// Every level launched from here starts as a first attempt: retry flags false, stage 1 and
		// zero hits.
		GameConfig.setLevel1Retry(false);
		GameConfig.setLevel2Retry(false);
		GameConfig.setLevel3Retry(false);
		GameConfig.setLevel4Retry(false);
		GameConfig.setLevel5Retry(false);
		GameConfig.reset();
		GameConfig.setLevel7Retry(false);
		GameConfig.setLevel8Retry(false);
		GameConfig.setStage(1);
		GameConfig.setHits(0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.select);
		this.gameMode = getIntent().getStringExtra("game_mode_mode");
		this.startLevel = getIntent().getIntExtra("mode_mode", 1);

		this.stage1Button = ((ImageView) findViewById(R.id.stage1));
		// Level 1 unlocks per mode. It is always open in easy, open in normal only after easy
		// level 8 is completed, and open in crazy only after normal level 8. Any other or missing
		// mode string keeps it locked.
		if (("mode_easy".equalsIgnoreCase(this.gameMode))
				|| (("mode_normal".equalsIgnoreCase(this.gameMode)) && (ProgressStore
						.isCompleted("mode_easy", 8)))
				|| (("mode_crazy".equalsIgnoreCase(this.gameMode)) && (ProgressStore.isCompleted(
						"mode_normal", 8))))
			this.stage1Button.setOnClickListener(this);
		else
			this.stage1Button.setImageResource(R.drawable.level_1_locked);
		// Each later image unlocks once the level before it in play order is completed in this
		// mode. The order is 1, 2, 5, 6, 7, 3, so stage 6 needs level 5. Locked images get the
		// locked picture and no listener, so taps on them do nothing.
		this.stage2Button = ((ImageView) findViewById(R.id.stage2));
		if (!ProgressStore.isCompleted(this.gameMode, 1))
			this.stage2Button.setImageResource(R.drawable.level_2_locked);
		else
			this.stage2Button.setOnClickListener(this);

		this.stage5Button = ((ImageView) findViewById(R.id.stage5));
		if (!ProgressStore.isCompleted(this.gameMode, 2))
			this.stage5Button.setImageResource(R.drawable.level_3_locked);
		else
			this.stage5Button.setOnClickListener(this);

		this.stage6Button = ((ImageView) findViewById(R.id.stage6));
		if (!ProgressStore.isCompleted(this.gameMode, 5))
			this.stage6Button.setImageResource(R.drawable.level_4_locked);
		else
			this.stage6Button.setOnClickListener(this);

		this.stage7Button = ((ImageView) findViewById(R.id.stage7));
		if (!ProgressStore.isCompleted(this.gameMode, 6))
			this.stage7Button.setImageResource(R.drawable.level_5_locked);
		else
			this.stage7Button.setOnClickListener(this);

		this.stage3Button = ((ImageView) findViewById(R.id.stage3));
		if (!ProgressStore.isCompleted(this.gameMode, 7))
			this.stage3Button.setImageResource(R.drawable.level_6_locked);
		else
			this.stage3Button.setOnClickListener(this);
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
		boolean isDown = false;
		// Back is handled entirely here: it opens the menu, finishes this screen and reports the
		// key as consumed without calling super.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent localIntent = new Intent();
			localIntent.setClass(this, MenuActivity.class);

			this.adLayout.removeAllViews();
			startActivity(localIntent);
			finish();
			isDown = true;
		} else {
			isDown = super.onKeyDown(keyCode, event);
		}
		return isDown;
	}

	protected void onStart() {
		super.onStart();
		Intent localIntent = new Intent(this, BgMusicService.class);
		// The connection is created once and reused, so each bind in onStart pairs with the unbind
		// in onStop on the same object.
		if (this.bgMusicConnection == null)
			this.bgMusicConnection = new MusicConnection(this,
					R.raw.in_stage, (byte) 0);
		bindService(localIntent, this.bgMusicConnection,
				Context.BIND_AUTO_CREATE);
		// A new click player is created each time the screen starts and released in onStop, so
		// onClick relies on running between the two.
		this.sound = new ClickSoundPlayer(this);
	}

	protected void onStop() {
		unbindService(this.bgMusicConnection);
		super.onStop();
		this.sound.release();
	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
