/*
 * Process-wide singleton. It holds a SoundPool with the blood sound and a MediaPlayer for one of
 * two tracks chosen at random when it is built. playSound plays the pooled sound scaled to the
 * current music volume.
 */
package com.weltevan.scary;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.Random;

public class SoundEffects {
	private static SoundEffects instance;
	private Context context;
	private SoundPool soundPool;
	private int bloodSoundId;
	public MediaPlayer player;

	/**
	 * Double-checked creation. Only the first caller's context is used, reduced to its application
	 * context.
	 */
	public static SoundEffects getInstance(Context c) {
		if (instance == null) {
			synchronized (SoundEffects.class) {
				if (instance == null) {
					instance = new SoundEffects(c);
				}
			}
		}
		return instance;
	}

	private SoundEffects(Context c) {
		context = c.getApplicationContext();
		Random r = new Random();
		// nextInt(2) yields 0 or 1, an index into ids.
		int selection = r.nextInt(2);
		int[] ids = new int[] { R.raw.sound4, R.raw.sound7 };
		// At most one stream plays at a time from this pool.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		bloodSoundId = soundPool.load(c, R.raw.bloodsound, 1);
		player = new MediaPlayer();
		player.release();
		player = MediaPlayer.create(c, ids[selection]);
	}

	public final void playSound() {
		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		int streamVolumeMax = mgr
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Current 5 of max 15 gives a volume of about 0.33 on both channels.
		float volume = (float) streamVolumeCurrent / streamVolumeMax;
		soundPool.play(bloodSoundId, volume, volume, 1, 0, 1f);
	}

}
