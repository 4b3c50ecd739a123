/*
 * Bound service that owns the background music MediaPlayer. onCreate loads the main menu track.
 * MusicConnection replaces and starts the player through the binder. onDestroy stops and releases
 * whatever player is current.
 */
package com.weltevan.scary;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * This class main purpose is to play the background music
 * 
 */
public class BgMusicService extends Service {
	/**
	 * Package-private so MusicConnection can swap it. Whoever replaces it releases the old one
	 * first.
	 */
	MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder that carries this service.
		return new MusicBinder(this, this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = MediaPlayer.create(getApplicationContext(), R.raw.main_menu);
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
		}
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
