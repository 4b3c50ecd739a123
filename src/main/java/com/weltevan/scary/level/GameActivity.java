/*
 * Hosts one game level. onCreate measures the screen into static fields, builds the level view
 * chosen by getLevelMode and attaches this activity to it, then registers a receiver that finishes
 * it on the finish broadcast. Level views report back through onLevelEnd, openPause and
 * startTerrorDelayed. onLevelEnd and launchNext send an Intent carrying the mode key and level
 * number, then finish this activity. Both also empty adLayout on the main thread by having a short
 * helper thread post clearViewsTask to handler. The mode key and level are read from the starting
 * Intent on every call unless a subclass fixes the level.
 */
package com.weltevan.scary.level;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.weltevan.scary.BaseActivity;
import com.weltevan.scary.BgMusicService;
import com.weltevan.scary.ClickSoundPlayer;
import com.weltevan.scary.MusicConnection;
import com.weltevan.scary.R;
import com.weltevan.scary.activity.FailActivity;
import com.weltevan.scary.activity.MenuActivity;
import com.weltevan.scary.activity.PauseActivity;
import com.weltevan.scary.activity.SelectActivity;
import com.weltevan.scary.activity.SuccessActivity;
import com.weltevan.scary.base.BaseGameView;
import com.weltevan.scary.base.GameCallback;
import com.weltevan.scary.config.GameConfig;
import com.weltevan.scary.data.ProgressStore;
import com.weltevan.scary.game.HoldGameView;
import com.weltevan.scary.game.LevelSevenView;
import com.weltevan.scary.game.LevelSixGameView;
import com.weltevan.scary.game.LevelThreeGameView;
import com.weltevan.scary.game.LevelTwoView;
import com.weltevan.scary.game.StageOneView;
import com.weltevan.scary.game.TicketView;
import com.weltevan.scary.game.TimingView;

public class GameActivity extends BaseActivity implements GameCallback {

	/**
	 * Static, so every view reads the size written by the latest GameActivity onCreate.
	 */
	public static int screenWidth;
	public static int screenHeight;

	/** container for basic game view */
	LinearLayout levelContainer;

	/** used for display and remove view from ad container */
	LinearLayout adLayout;

	private ClickSoundPlayer sound;

	private FinishReceiver finishReceiver;

	private ServiceConnection musicConnection;

	/** handler used to call task on main thread */
	Handler handler = null;

	/**
	 * Shared by the three clear threads, which post it to handler instead of touching adLayout off
	 * the main thread.
	 */
	Runnable clearViewsTask = new ClearViewsRunnable(this);

	//========== 构造方法 ==========
	public GameActivity() {
		// Built here but registered only in onCreate and unregistered in onDestroy.
		this.finishReceiver = new FinishReceiver(this, (byte) 0);
	}

	//========== static方法 ==========

	// 返回格式化后的当前模式的记录
	public static String formatResult(int levelMode, long score){
		// Levels 1, 3 and 8 are in ms, level 2 in pixels and level 5 in tickets; levels 4, 6 and 7
		// are hundredths of a second.
		String result = null;
		switch( levelMode ){
			// 第一关
			case 1: {
				result = score + " ms";
				break;
			}
			// 第二关
			case 2: {
				result = score + " pix";
				break;
			}
			// 第三关
			case 3: {
				result = score + " ms";
				break;
			}
			// 第四关
			case 4: {
				// Splits hundredths into seconds, e.g. 1234 gives "12.34 s" and 5 gives "0.05 s".
				result = String.format("%d.%02d s", score / 100, score % 100);
				break;
			}
			// 第五关
			case 5: {
				result = score + " tickets";
				break;
			}
			// 第六关
			case 6: {
				result = String.format("%d.%02d s", score / 100, score % 100);
				break;
			}
			// 第七关
			case 7:{
				result = String.format("%d.%02d s", score / 100, score % 100);
				break;
			}
			// 第八关
			case 8:{
				result = score + " ms";
				break;
			}
			// Any other level leaves the result null.
			default:{
				break;
			}
		}
		return result;
	}

	/**
	 * Sends the action that each GameActivity registers in onCreate, so every one still registered
	 * finishes.
	 */
	public static void sendFinishBroadcast(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.zy.action.ACTIVITY_FINSH");
		context.sendBroadcast(intent);
	}


	@Override
	public final void startTerrorDelayed(int delay) {
		new DelayedTerrorThread(this, delay).start();
	}

	/**
	 * Starts the given activity for the mode and level and finishes this one.
	 * @param modeKey game mode key
	 * @param levelMode level number
	 * @param targetActivityClass activity to start
	 */
	public final void launchNext(String modeKey, int levelMode,
								 Class targetActivityClass) {
		// Starts the target with NEW_TASK and then finishes, so this screen is not left behind the
		// target.
		Intent intent = new Intent();
		intent.putExtra("game_mode_mode", modeKey);
		intent.putExtra("mode_mode", levelMode);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(this, targetActivityClass);
		new ClearSwitchThread(this).start();
		startActivity(intent);
		finish();
	}


	@Override
	public final void onLevelEnd(boolean win, long score) {
		// A level counts as lost when it was not won or the score is zero or negative.
		// In scare mode, a loss returns to selection and shows no fail screen.
		if (!win || score <= 0) {
			if (GameConfig.isScareMode()) {
				finish();
				launchNext(this.getModeKey(), this.getLevelMode(), SelectActivity.class);
			} else {
				Intent intent = new Intent();
				intent.putExtra("game_mode_mode", this.getModeKey());
				intent.putExtra("mode_mode", this.getLevelMode());
				intent.putExtra("game_socre", score);
				intent.setClass(this, FailActivity.class);
				new ClearFailThread(this).start();
				startActivity(intent);
				finish();
			}
		} else {
			// A stored record of zero or less counts as no record, so the new score is saved as it
			// is.
			long bestRecordInLevel = ProgressStore.getBestRecord(this.getModeKey(), this.getLevelMode());
            long currentScore;
            switch ( this.getLevelMode() ){
                // max score is best for ticket level
                case 5: {
                    // Level 5 keeps the larger value, e.g. best 250 and score 300 save 300.
                    currentScore = bestRecordInLevel > 0 ? Math.max(score, bestRecordInLevel) : score;
                    break;
                }
                // min score is best for default
                default: {
                    // Every other level keeps the smaller value, e.g. best 250 and score 300 keep
                    // 250.
                    currentScore = bestRecordInLevel > 0 ? Math.min(score, bestRecordInLevel) : score;
                    break;
                }
            }
            ProgressStore.saveBestRecord(this.getModeKey(), this.getLevelMode(), currentScore);

			{
                Intent intent = new Intent();
                intent.putExtra("game_mode_mode", this.getModeKey());
                intent.putExtra("mode_mode", this.getLevelMode());
                intent.putExtra("game_socre", score);
                intent.setClass(this, SuccessActivity.class);
                new ClearSuccessThread(this).start();
                startActivity(intent);
                finish();
            }
		}
	}


	public int getLevelMode() {
		// Falls back to level 1 when the extra is missing; subclasses override this with a fixed
		// level.
		return getIntent().getIntExtra("mode_mode", 1);
	}


	public final String getModeKey() {
		return getIntent().getStringExtra("game_mode_mode");
	}


	public final float getProgress() {
		// The level's requirement as a float; LevelTwoView compares its pixel offset against it.
		return  ProgressStore.getRequirement(this.getModeKey(), this.getLevelMode());
	}


	public final long getBestRecord(){
		return ProgressStore.getBestRecord(this.getModeKey(), this.getLevelMode());
	}


	@Override
	public final void openPause() {
		Intent intent = new Intent(this, PauseActivity.class);
		intent.putExtra("game_mode_mode", this.getModeKey());
		intent.putExtra("mode_mode", this.getLevelMode());
		// Ads are cleared, but this activity is not finished, so the level view stays underneath
		// the pause screen.
		this.adLayout.removeAllViews();
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// no title, fullscreen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN
				);

		// get width and height
		super.onCreate(savedInstanceState);
		Display display = this.getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		// Created on the main thread here, so every task posted to it runs there; it is null
		// before this line.
		this.handler = new Handler();

		// init progress store
		ProgressStore.init(this);

		// add level scene view
		this.setContentView(R.layout.level);
		levelContainer = (LinearLayout) this.findViewById(R.id.level);
		int levelMode = this.getLevelMode();
		BaseGameView levelView;
		// Any level outside 1 to 8 throws IllegalStateException and the activity fails to start.
		switch (levelMode) {
            // 第一关
			case 1: {
                levelView = new StageOneView(this);
                // Only level 1 schedules a scare at start, three seconds after creation.
                if( GameConfig.isScareOnStart() ){
                    this.startTerrorDelayed(3000);
                }
				break;
			}

            // 第二关
			case 2: {
                levelView = new LevelTwoView(this);
				break;
			}

            // 第三关
            case 3: {
                levelView = new LevelThreeGameView(this);
				break;
			}

            // 第四关
			case 4: {
                levelView = new TimingView(this);
				break;
			}

            // 第五关
			case 5: {
                levelView = new TicketView(this);
				break;
			}

            // 第六关
			case 6: {
                levelView = new LevelSixGameView(this);
				break;
			}

            // 第七关
			case 7: {
                levelView = new LevelSevenView(this);
				break;
			}

            // 第八关
			case 8:
				levelView = new HoldGameView(this);
				break;
			default:
				throw new IllegalStateException("error level code:" + levelMode);
		}
        levelView.attach(this);
		levelContainer.addView(levelView);

		// register finish broadcast
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zy.action.ACTIVITY_FINSH");
		// Paired with the unregister in onDestroy.
		registerReceiver(this.finishReceiver, filter);

		// load ad
		this.adLayout = (LinearLayout) findViewById(R.id.ad);
		loadAd();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 2 and 3 must match the checks in onOptionsItemSelected.
		menu.add(1, 2, 0, "Menu");
		menu.add(1, 3, 0, "Exit");
		return true;
	}

	@Override
	protected void onDestroy() {
		adLayout.removeAllViews();
		this.unregisterReceiver(this.finishReceiver);
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyConsumed;
		// Back returns to the selection screen instead of the default finish.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			this.launchNext(this.getModeKey(), this.getLevelMode(), SelectActivity.class);
			keyConsumed = true;
		} else {
			keyConsumed = super.onKeyDown(keyCode, event);
		}
		return keyConsumed;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 2) {
			launchNext(getModeKey(), this.getLevelMode(), MenuActivity.class);
		} else if (item.getItemId() == 3) {
			// Ends the whole process at once, without finishing activities or running onStop.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this, BgMusicService.class);
		// Created once and reused, so each onStart binds the same connection that onStop unbinds.
		if (musicConnection == null)
			musicConnection = new MusicConnection(this, R.raw.in_stage, (byte) 0);
		bindService(intent, musicConnection, BIND_AUTO_CREATE);
		// A new player is made on each start and released in the matching onStop.
		sound = new ClickSoundPlayer(this);
	}


	@Override
	protected void onStop() {
		unbindService(musicConnection);
		super.onStop();
		sound.release();
	}

}
