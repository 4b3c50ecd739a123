/*
 * Main menu. On create it prepares ProgressStore, resetting and saving defaults when a reset is
 * needed. It sets the music stream volume to 5, shows the banner, and counts launches to ask for a
 * rating on the third. The easy button opens SelectActivity for easy stage 1. onStart/onStop bind
 * the music service with the looping menu track and create or release the click player.
 */
package com.weltevan.scary.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltevan.scary.BaseActivity;
import com.weltevan.scary.BgMusicService;
import com.weltevan.scary.ClickSoundPlayer;
import com.weltevan.scary.MusicConnection;
import com.weltevan.scary.R;
import com.weltevan.scary.data.ProgressStore;

public class MenuActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Reused across start cycles so the unbind in onStop matches the bind.
	 */
	private ServiceConnection musicConnection;

	private LinearLayout adLayout;

	private ImageView easyButton;

	private ClickSoundPlayer sound;

	private String gameMode;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProgressStore.init(this);
		// Clears first, then writes defaults, so the defaults are not wiped.
		if (ProgressStore.needsReset()) {
			ProgressStore.reset();
			ProgressStore.saveDefaults();
		}
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Sets an absolute level of 5 on every create; FLAG_PLAY_SOUND plays a feedback tone.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5,
				AudioManager.FLAG_PLAY_SOUND);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.menu);
		adLayout = ((LinearLayout) findViewById(R.id.ad));
		// Must follow setContentView because loadAd looks up R.id.ad in this layout.
		loadAd();
		easyButton = (ImageView) findViewById(R.id.menu_easy);
		easyButton.setOnClickListener(this);
		gameMode = getIntent().getStringExtra("GAKE_MODE");
		// Only a non-empty GAKE_MODE extra schedules the starter, 200 ms later.
		if (!TextUtils.isEmpty(gameMode)) {
			new Handler().postDelayed(new MenuStarterRunnable(this), 200L);
		}
		SharedPreferences pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// Stored 2 gives count 3, which is saved and shows the dialog. Stored 3 gives 4, which is
		// never saved, so the counter stays at 3 and the dialog never returns.
		int count = pref.getInt("ACCESS_COUNT_New", 0) + 1;
		if (count <= 3) {
			Editor edit = pref.edit();
			edit.putInt("ACCESS_COUNT_New", count);
			edit.commit();
			if (count == 3) {
				AlertDialog alert = new AlertDialog.Builder(this)
						.setTitle(R.string.dearuser_title)
						.setMessage(R.string.dearuser_content)
						.setPositiveButton(R.string.dearuser_OK,
								new RateAppDialogListener(this))
						.setNegativeButton(R.string.dearuser_skip,
								new DialogDismissListener(this)).create();
				alert.show();

			}
		}
		ImageButton app = (ImageButton) findViewById(R.id.app);
		app.setOnClickListener(new MarketLinkListener(this));
	}

	@Override
	protected void onDestroy() {
		// Detaches the shared banner from this destroyed layout.
		adLayout.removeAllViews();
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back ends the whole app process instead of just finishing this screen.
			Process.killProcess(Process.myPid());
			onKeyDown = super.onKeyDown(keyCode, event);
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	// opens the level selection when the easy button is clicked.
	@Override
	public void onClick(View v) {
		// sound exists only between onStart and onStop, the span in which clicks arrive.
		sound.playClick();
		Intent intent;
		if (R.id.menu_easy == v.getId()) {
			intent = new Intent();
			// Easy mode, stage 1; SelectActivity reads these extras.
			intent.putExtra("game_mode_mode", "mode_easy");
			intent.setClass(this, SelectActivity.class);
			intent.putExtra("mode_mode", 1);
			adLayout.removeAllViews();
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this, BgMusicService.class);
		if (musicConnection == null) {
			// The byte argument only selects the looping constructor for the menu track.
			musicConnection = new MusicConnection(this, R.raw.main_menu, (byte) 0);
		}
		bindService(intent, musicConnection, Context.BIND_AUTO_CREATE);
		// A new click player for each start cycle, released again in onStop.
		sound = new ClickSoundPlayer(this);
	}

	@Override
	protected void onStop() {
		unbindService(musicConnection);
		super.onStop();
		sound.release();
	}

}
