/*
 * Scare screen. Creating it records the intent's mode and level as completed in ProgressStore,
 * raises music volume to maximum and picks one of five scare pictures at random. scare starts the
 * shared SoundEffects player and a repeating vibration, runs the pulse and shake animations, then
 * starts ScareThread. The screen listens for its finish action through FinishReceiver and sends
 * that action when destroyed. Back does nothing until exitEnabled is set, and after that it opens
 * a custom exit dialog whose buttons go to listeners built with this activity.
 */
package com.weltevan.scary.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weltevan.scary.BaseActivity;
import com.weltevan.scary.R;
import com.weltevan.scary.SoundEffects;
import com.weltevan.scary.data.ProgressStore;
import com.weltevan.scary.level.FinishReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class TerrorActivity extends BaseActivity {
	public Animation shakeAnimation;
	String marketUrl;

	/**
	 * Reset to false in onCreate; while false, onKeyDown reports every key as unhandled and does
	 * not call super.
	 */
	public boolean exitEnabled = false;
	private FinishReceiver finishReceiver = new FinishReceiver(this, (byte) 0);
	public Handler handler;
	private Map<Integer, String> levelUrls;
	public Message message;
	private ScaleAnimation pulseAnimation;
	private RelativeLayout bodyLayout;
	Vibrator vibrator;
	AlertDialog exitDialog;
	LinearLayout adLayout;
	private Display display;
	public ImageView terrorBg;
	public ImageView bloodBg1;
	public ImageView bloodBg2;
	public ImageView bloodBg3;

	/**
	 * Shows the ad layout that onCreate hid, if the layout has one.
	 */
	static void showAd(TerrorActivity activity) {
		if (activity.adLayout != null) {
			activity.adLayout.setVisibility(View.VISIBLE);
		}
	}

	final int getLevelMode() {
		return getIntent().getIntExtra("mode_mode", 1);
	}

	/**
	 * Goes back to level selection with this screen's mode and level, so SelectActivity shows the
	 * level that onCreate just marked completed. It then finishes and requests a collection.
	 */
	static void backToSelect(TerrorActivity activity) {
		Intent intent = new Intent();
		intent.putExtra("game_mode_mode", activity.getGameMode());
		intent.putExtra("mode_mode", activity.getLevelMode());
		intent.setClass(activity, SelectActivity.class);
		activity.adLayout.removeAllViews();
		activity.startActivity(intent);
		activity.finish();
		System.gc();
	}

	final String getGameMode() {
		return getIntent().getStringExtra("game_mode_mode");
	}

	/**
	 * Opens the URL chosen in onKeyDown with a view intent. When onKeyDown found no entry it left
	 * marketUrl empty, and nothing is started.
	 */
	static void openMarketUrl(TerrorActivity activity) {
		if (!activity.marketUrl.equals("")) {
			Uri uri = Uri.parse(activity.marketUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			activity.startActivity(intent);
		}
	}

	// Plays the scream, vibrates and shows the enlarged, shaking scare picture.
	public final void scare() {
		// The player is shared through getInstance, so it is started only when idle and a scream
		// already playing is not restarted. Any player error is printed, and the vibration and
		// animations still run.
		SoundEffects soundEffects = SoundEffects.getInstance(getApplicationContext());
		try {
			if (!soundEffects.player.isPlaying()) {
				soundEffects.player.start();
				soundEffects.player.setLooping(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Repeat index 0 loops the pattern until the vibration is cancelled: wait 100 ms, buzz 100
		// ms, pause 100 ms, buzz 1000 ms, then again.
		this.vibrator.vibrate(new long[] { 100L, 100L, 100L, 1000L }, 0);
		this.terrorBg.startAnimation(this.pulseAnimation);
		this.terrorBg.setVisibility(View.VISIBLE);
		this.bodyLayout.startAnimation(this.shakeAnimation);
		new ScareThread(this).start();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.exitEnabled = false;
		ProgressStore.init(this);
		// Recorded as soon as this screen is created; this is the completion record that
		// SelectActivity uses to unlock the next level.
		ProgressStore.markCompleted(getGameMode(), getLevelMode());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.terror);
		this.display = getWindowManager().getDefaultDisplay();
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);
		this.terrorBg = ((ImageView) findViewById(R.id.terrorbg));
		this.bloodBg1 = ((ImageView) findViewById(R.id.bloodbg1));
		this.bloodBg2 = ((ImageView) findViewById(R.id.bloodbg2));
		this.bloodBg3 = ((ImageView) findViewById(R.id.bloodbg3));
		this.bodyLayout = ((RelativeLayout) findViewById(R.id.body));
		// nextInt(5) returns 0 to 4, an index into the five pictures below.
		int num = new Random().nextInt(5);
		int[] blood = new int[] { R.drawable.terror1, R.drawable.terror2,
				R.drawable.terror3, R.drawable.terror4, R.drawable.terror5 };
		this.terrorBg.setBackgroundDrawable(getResources().getDrawable(
				blood[num]));
		// Grows the picture from 1.0 to 1.4 times its size around its own center over 700 ms; a
		// 200-pixel image reaches 280 pixels.
		this.pulseAnimation = new ScaleAnimation(1.0F, 1.4F, 1.0F, 1.4F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		this.pulseAnimation.setDuration(700);
		this.pulseAnimation.setFillBefore(true);
		this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zy.action.TerrorACTIVITY_FINSH");
		// Registered here and unregistered in onDestroy; the action string must match the one sent
		// there.
		registerReceiver(this.finishReceiver, filter);
		this.handler = new ExitHandler(this);
		new ScreenFlashThread(this).start();
		this.vibrator = ((Vibrator) getApplication().getSystemService(
				Context.VIBRATOR_SERVICE));
		this.adLayout = ((LinearLayout) findViewById(R.id.ad));
		loadAd();
		// The ad layout starts hidden; showAd makes it visible again.
		if (this.adLayout != null)
			this.adLayout.setVisibility(View.GONE);
		this.levelUrls = new HashMap();
		this.levelUrls.clear();
		this.levelUrls.put(Integer.valueOf(1),
				"https://market.android.com/details?id=com.example.scareapp");
	}

	@Override
	protected void onDestroy() {
		this.adLayout.removeAllViews();
		System.gc();
		// Unregistering before the broadcast keeps this activity's own receiver from catching the
		// action it is about to send.
		unregisterReceiver(this.finishReceiver);
		Intent localIntent = new Intent();
		localIntent.setAction("com.zy.action.TerrorACTIVITY_FINSH");
		sendBroadcast(localIntent);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDown = false;
		if (this.exitEnabled) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				this.marketUrl = "";
				// Math.random() times 0.0 plus 1.0 is 1.0, and rint keeps 1, so the key is 1 and
				// marketUrl becomes the single entry put into levelUrls.
				int random = (int) Math.rint(Math.random() * 0.0D + 1.0D);
				if (this.levelUrls.containsKey(Integer.valueOf(random))) {
					this.marketUrl = this.levelUrls.get(Integer.valueOf(random));
				}
				// Each dimension becomes a fraction by putting "0." before its integer digits:
				// 80.0 becomes "80" and then 0.8, while 150.0 gives 0.15. The dialog is sized to
				// those fractions of the display width and height.
				String height = String.valueOf(getResources().getDimension(
						R.dimen.exit_dialog_height));
				String strHeight = height
						.indexOf(".") != -1 ? height.substring(0, height
						.indexOf(".")) : height;
				float heightPercent = Float.valueOf("0." + strHeight)
						.floatValue();

				String width = String.valueOf(getResources().getDimension(
						R.dimen.exit_dialog_width));
				String strWidth = width
						.indexOf(".") != -1 ? width.substring(0, width
						.indexOf(".")) : width;
				float widthPercent = Float.valueOf("0." + strWidth).floatValue();

				// The dialog is shown first and its window content is then replaced with
				// exit_dialog. The button lookups below search that layout, so they only work
				// after this step.
				this.exitDialog = new AlertDialog.Builder(this).create();
				this.exitDialog.show();
				Window localWindow = this.exitDialog.getWindow();
				localWindow.setContentView(R.layout.exit_dialog);
				localWindow.setBackgroundDrawableResource(R.drawable.enddialog);
				localWindow.setLayout((int) (widthPercent * this.display
						.getWidth()), (int) (heightPercent * this.display
						.getHeight()));
				ImageButton noButton = (ImageButton) this.exitDialog
						.findViewById(R.id.endno);

				noButton
						.setOnClickListener(new EndNoListener(this));
				ImageButton yesButton = (ImageButton) this.exitDialog
						.findViewById(R.id.endyes);
				yesButton
						.setOnClickListener(new EndYesListener(this));
				ImageButton downloadButton = (ImageButton) this.exitDialog
						.findViewById(R.id.enddownload);
				downloadButton
						.setOnClickListener(new EndDownloadListener(this));
				ImageButton adAppButton = (ImageButton) this.exitDialog
						.findViewById(R.id.adapp);
				// With the key fixed at 1, the ad button always gets the large picture.
				if (random == 1) {
					adAppButton.setBackgroundResource(R.drawable.scarein30sbig);
				}
				adAppButton
						.setOnClickListener(new AdAppListener(this));
				isDown = true;
			} else {
				// Any other key, once exit is enabled, closes the screen at once.
				finish();
				isDown = super.onKeyDown(keyCode, event);
			}
		} else {
			isDown = false;
		}
		return isDown;
	}
}
