/*
 * Shows why the player failed a stage and offers retry or back. onCreate reads the stage number
 * (mode_mode, default 1) and the difficulty (game_mode_mode) from the intent. It picks message
 * lines from the static GameFlags that the game screens set. For score failures it shows the level
 * view's static score beside the ProgressStore requirement. The retry button slides in, loadAd
 * attaches the shared banner, and onStart/onStop bind the music service to play the lose track
 * once.
 */
package com.weltevan.scary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.weltevan.scary.data.ProgressStore;
import com.weltevan.scary.state.GameFlags;
import com.weltevan.scary.game.HoldGameView;
import com.weltevan.scary.game.LevelSevenView;
import com.weltevan.scary.game.LevelSixGameView;
import com.weltevan.scary.game.LevelThreeGameView;
import com.weltevan.scary.game.LevelTwoView;
import com.weltevan.scary.game.TicketView;
import com.weltevan.scary.game.TimingView;
import com.weltevan.scary.level.GameActivity;
import com.weltevan.scary.level.LevelSevenActivity;
import com.weltevan.scary.level.LevelThreeActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FailActivity extends BaseActivity {
	/**
	 * Created on the first onStart and reused, so unbindService gets the same object that was
	 * bound.
	 */
	private MusicConnection musicConnection;

	private TextView fail_text1;

	private LinearLayout adLayout;

	private TextView fail_text2;

	private TextView fail_text3;

	private ImageView fail_retry;

	private TextView fail_stage;

	/**
	 * Stage number; values 1 to 8 choose a message branch, and any other value only sets the stage
	 * label.
	 */
	int mode;

	String gameMode;

	/**
	 * Valid only between onStart, which creates it, and onStop, which releases it.
	 */
	ClickSoundPlayer sound;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fail);
		mode = getIntent().getIntExtra("mode_mode", 1);
		gameMode = getIntent().getStringExtra("game_mode_mode");
		fail_text1 = (TextView) findViewById(R.id.fail_text1);
		fail_text2 = (TextView) findViewById(R.id.fail_text2);
		fail_text3 = (TextView) findViewById(R.id.fail_text3);
		fail_retry = (ImageView) findViewById(R.id.fail_retry);
		fail_stage = (TextView) findViewById(R.id.fail_stage);
		fail_retry.setOnTouchListener(new FailTouchListener(this));
		// One asset typeface is loaded and shared by all four labels.
		Typeface type = Typeface
				.createFromAsset(getAssets(), "fonts/comic.TTF");
		fail_text1.setTypeface(type);
		fail_text1.setTextSize(18);

		fail_text2.setTypeface(type);
		fail_text2.setTextSize(18);

		fail_text3.setTypeface(type);
		fail_text3.setTextSize(18);

		fail_stage.setTypeface(type);

		fail_stage.setTextSize(18);

		// Fetched for every mode, but only the score-related branches print it.
		float requirement = ProgressStore.getRequirement(gameMode, mode);
		// Stage 1 has no score case: isEarly chooses between the early and slow message sets.
		if (mode == 1) {
			if (GameFlags.isEarly) {
				fail_text1.setText(getResources().getString(R.string.one_early));
				fail_text2.setText(getResources()
						.getString(R.string.one_early2));
				fail_text3.setText(getResources()
						.getString(R.string.one_early3));
			} else {
				fail_text1.setText(getResources().getString(R.string.one_slow));
				fail_text2
						.setText(getResources().getString(R.string.one_slow2));
				fail_text3
						.setText(getResources().getString(R.string.one_slow3));
			}
		} else if (mode == 2) {
			// In stages 2 to 8, showScore wins over isEarly, and the last branch shows the slow or
			// timeout texts. showScore is cleared once shown so a later fail screen does not reuse
			// it, while isEarly is left as set.
			if (GameFlags.showScore) {
				fail_text1.setText(getResources().getString(R.string.score)
						+ " " + LevelTwoView.finalScore + " "
						+ getResources().getString(R.string.two_limit2));
				fail_text2.setText(getResources().getString(R.string.requirement)
						+ " " + requirement + " "
						+ getResources().getString(R.string.two_limit4));
				GameFlags.showScore = false;
			} else if (GameFlags.isEarly) {
				fail_text1.setText(getResources().getString(R.string.two_early));
				fail_text2.setText(getResources()
						.getString(R.string.two_early2));
			} else {
				fail_text1.setText(getResources().getString(R.string.one_slow));
				fail_text2
						.setText(getResources().getString(R.string.one_slow2));
				fail_text3
						.setText(getResources().getString(R.string.one_slow3));
			}
		} else if (mode == 3) {
			if (GameFlags.showScore) {
				// Milliseconds; the float requirement prints with a decimal, for example 250.0 ms.
				fail_text1.setText(getResources().getString(R.string.score)
						+ " " + LevelThreeGameView.finalScore + " ms");
				fail_text2.setText(getResources().getString(R.string.requirement)
						+ " " + requirement + " ms");
				GameFlags.showScore = false;

			} else if (GameFlags.isEarly) {
				fail_text1
						.setText(getResources().getString(R.string.three_early));
				fail_text2
						.setText(getResources().getString(R.string.three_early2));
			} else {
				fail_text1.setText(getResources().getString(R.string.one_slow));
				fail_text2
						.setText(getResources().getString(R.string.one_slow2));
				fail_text3
						.setText(getResources().getString(R.string.one_slow3));
			}
		} else if (mode == 4) {
			if (GameFlags.showScore) {
				// timeText is already text, while the requirement goes through formatScore and is
				// shown as an upper bound.
				fail_text1.setText(getResources().getString(R.string.score)
						+ " " + TimingView.timeText + " s");
				fail_text2
						.setText(getResources().getString(R.string.requirement)
								+ " < " + formatScore(requirement) + " s");
				GameFlags.showScore = false;
			} else if (GameFlags.isEarly) {

			} else {
				fail_text1
						.setText(getResources().getString(R.string.four_slow));
				fail_text2
						.setText(getResources().getString(R.string.four_slow2));
			}
		} else if (mode == 5) {
			if (GameFlags.showScore) {
				fail_text1.setText(getResources().getString(R.string.score)
						+ " " + TicketView.score + " tickets");
				fail_text2
						.setText(getResources().getString(R.string.requirement)
								+ requirement + " tickets or more");
				GameFlags.showScore = false;
			} else if (GameFlags.isEarly) {
				// Stage 5 uses isEarly to pick the five_wrong texts; otherwise it shows the
				// five_no_screen texts.
				fail_text1
						.setText(getResources().getString(R.string.five_wrong));
				fail_text2
						.setText(getResources().getString(R.string.five_wrong2));
				fail_text3
						.setText(getResources().getString(R.string.five_wrong3));
			} else {
				fail_text1.setText(getResources().getString(
						R.string.five_no_screen));
				fail_text2.setText(getResources().getString(
						R.string.five_no_screen2));
				fail_text3.setText(getResources().getString(
						R.string.five_no_screen3));
			}
		} else if (mode == 6) {
			if (GameFlags.showScore) {
				fail_text1.setText(getResources().getString(R.string.score)
						+ " " + formatScore(LevelSixGameView.finalScore) + " s");
				fail_text2
						.setText(getResources().getString(R.string.requirement)
								+ " < " + formatScore(requirement) + " s");
				GameFlags.showScore = false;
			} else if (GameFlags.isEarly) {

			} else {
				fail_text1.setText(getResources().getString(R.string.six_slow));
				fail_text2
						.setText(getResources().getString(R.string.six_slow2));
			}
		} else if (mode == 7) {
			// Read only for stage 7; with maxTaps 10 the limit text says 11 times.
			int maxTaps = ProgressStore.getMaxTaps(gameMode);
			// Stage 7 checks showSlow first and clears it, then showScore (tap limit), then
			// isEarly (actual tapCount). The last branch shows the time score.
			if (GameFlags.showSlow) {
				fail_text1
						.setText(getResources().getString(R.string.seven_slow));
				fail_text2.setText(getResources().getString(
						R.string.seven_slow2));
				GameFlags.showSlow = false;
			} else if (GameFlags.showScore) {
				fail_text1.setText(getResources().getString(
						R.string.seven_limit)
						+ " " + (maxTaps + 1) + " times!");
				fail_text2.setText(getResources().getString(
						R.string.seven_limit2));
				GameFlags.showScore = false;
			} else if (GameFlags.isEarly) {
				fail_text1.setText(getResources().getString(
						R.string.seven_limit_count)
						+ " " + LevelSevenView.tapCount + " times!");
				fail_text2.setText(getResources().getString(
						R.string.seven_limit2));
			} else {
				fail_text1.setText(getResources().getString(R.string.score)
						+ " " + formatScore(LevelSevenView.finalScore) + " s");
				fail_text2
						.setText(getResources().getString(R.string.requirement)
								+ " < " + formatScore(requirement) + " s");
			}
		} else if (mode == 8) {
			// Stage 8 compares a hold time in ms against the requirement as an upper bound.
			if (GameFlags.showScore) {
				fail_text1.setText(getResources().getString(R.string.score)
						+ " " + HoldGameView.finalScore + " ms");
				fail_text2
						.setText(getResources().getString(R.string.requirement)
								+ " < " + requirement + " ms");
				GameFlags.showScore = false;
			} else if (GameFlags.isEarly) {
				fail_text1.setText(getResources().getString(
						R.string.eight_early));
				fail_text2.setText(getResources().getString(
						R.string.eight_early2));
				fail_text3.setText(getResources().getString(
						R.string.eight_early3));
			} else {
				fail_text1.setText(getResources().getString(R.string.eight_slow));
				fail_text2.setText(getResources().getString(R.string.eight_slow2));
				fail_text3.setText(getResources().getString(R.string.eight_slow3));
			}
		}
		// The label uses the raw stage number, for example Stage 3.
		fail_stage.setText("Stage " + mode);
		// Starts one screen width to the left and slides into place over 2 s. fillAfter keeps the
		// end position.
		TranslateAnimation a = new TranslateAnimation(-GameActivity.screenWidth,
				0, 0, 0);
		a.setDuration(2000);
		a.setFillAfter(true);
		fail_retry.startAnimation(a);
		// Same R.id.ad container that loadAd fills; kept so the banner can be detached on every
		// way out.
		adLayout = ((LinearLayout) findViewById(R.id.ad));
		loadAd();
	}

	@Override
	protected void onDestroy() {
		// Detaches the shared static banner so the destroyed layout no longer holds it.
		adLayout.removeAllViews();
		System.gc();
		super.onDestroy();
	}

	/**
	 * Passes both extras on and routes stage 3 and stage 7 to their own activities; all other
	 * stages go to GameActivity. Then it finishes the given activity.
	 */
	public final void launchLevel(Activity context, String gameMode, int mode) {
		Intent intent = new Intent();
		intent.putExtra("game_mode_mode", gameMode);
		intent.putExtra("mode_mode", mode);
		switch (mode) {
		case 3:
			intent.setClass(context, LevelThreeActivity.class);
			break;
		case 7:
			intent.setClass(context, LevelSevenActivity.class);
			break;
		default:
			intent.setClass(context, GameActivity.class);
			break;
		}
		// Freed before the next screen's loadAd attaches the banner.
		adLayout.removeAllViews();
		context.startActivity(intent);
		context.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		// Back returns to level selection with the same mode extras instead of closing.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Re-read from the intent; these are the same values onCreate used.
			String gameMode = getIntent().getStringExtra("game_mode_mode");
			int mode = getIntent().getIntExtra("mode_mode", 1);
			Intent i = new Intent();
			i.putExtra("game_mode_mode", gameMode);
			i.putExtra("mode_mode", mode);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setClass(this, SelectActivity.class);
			startActivity(i);
			adLayout.removeAllViews();
			finish();
			// Returning true consumes the key so the default back handling does not also finish
			// the activity.
			onKeyDown = true;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this, BgMusicService.class);

		if (musicConnection == null) {
			// Two-argument constructor, so the lose track plays once instead of looping.
			musicConnection = new MusicConnection(this, R.raw.lose);
		}
		// BIND_AUTO_CREATE starts the service if needed; each bind here is paired with the unbind
		// in onStop.
		bindService(intent, musicConnection, Context.BIND_AUTO_CREATE);
		sound = new ClickSoundPlayer(this);
	}

	@Override
	protected void onStop() {

		unbindService(musicConnection);
		super.onStop();
		sound.release();
	}

	/**
	 * The pattern #,## groups by two and keeps no fraction digits, and commas become apostrophes:
	 * 3.4f gives 3, 1234f gives 12'34. Locale.US keeps the separator a comma on any device locale,
	 * so the replace works.
	 */
	private static String formatScore(float score) {
		DecimalFormat formatter = new DecimalFormat("#,##", new DecimalFormatSymbols(Locale.US));
		return formatter.format(score).replaceAll(",", "'");
	}
}
