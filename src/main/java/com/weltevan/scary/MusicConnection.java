/*
 * When bound to BgMusicService, it reads the p_pref_bg_music preference (default true). If
 * enabled, it releases the service's current player, creates one for resId and starts it, looping
 * or once. If disabled, it only stops playback. Disconnection also stops playback.
 */
package com.weltevan.scary;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.preference.PreferenceManager;

/**
 * the connection for service to access the service to play the background music
 * 
 */
public final class MusicConnection implements ServiceConnection {
	private Context context;
	private boolean musicEnabled;
	private BgMusicService service;
	private int resId;
	private boolean looping = true;

	/**
	 * The byte argument only selects this constructor. Looping stays true, as for the menu track.
	 */
	public MusicConnection(Context context, int resId, byte unused) {
		this.resId = resId;
		this.context = context;
	}

	/**
	 * This form plays the track once, as FailActivity does for its lose track.
	 */
	public MusicConnection(Context context, int resId) {
		this.resId = resId;
		this.context = context;
		looping = false;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		SharedPreferences defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		musicEnabled = defaultSharedPreferences.getBoolean(
				"p_pref_bg_music", true);
		// The cast holds because BgMusicService.onBind returns a MusicBinder.
		this.service = ((MusicBinder) service).musicService;
		if (musicEnabled) {
			// replace the current track with the requested one
			if (this.service.player != null) {
				if (this.service.player.isPlaying()) {
					this.service.player.stop();
				}
				this.service.player.release();
			}
			this.service.player = MediaPlayer.create(
					this.service.getApplicationContext(), resId);
			this.service.player.setLooping(looping);
			this.service.player.start();
		} else if (this.service.player.isPlaying()) {
			this.service.player.stop();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		if (service.player.isPlaying()) {
			this.service.player.stop();
		}
	}
}
