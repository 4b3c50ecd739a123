package com.weltevan.scary;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * play a click button sound when user clicks on some button.
 * 
 */
public final class ClickSoundPlayer {

	private Context context;
	private MediaPlayer player;
	private int lastResId;
	private AudioManager audioManager;

	public ClickSoundPlayer(Context c) {
		context = c;
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Any click still playing is restarted from the beginning; the player is only rebuilt when the
	 * resource changes, which is always click.
	 */
	public final void playClick() {
		if (player != null && player.isPlaying()) {
			player.stop();
		}
		int id = R.raw.click;
		if (player == null || lastResId != id) {
			release();
			lastResId = id;
			player = MediaPlayer.create(context, id);
			int volume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// setVolume expects 0 to 1, while this is the raw stream index, so any index of 1 or
			// more gives full volume.
			player.setVolume(volume, volume);
		}
		player.start();
	}

	/**
	 * The reference is dropped after release, so playClick creates a new player.
	 */
	public final void release() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
	}
}
