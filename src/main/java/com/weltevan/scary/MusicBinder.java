/*
 * Binder from BgMusicService.onBind. MusicConnection reads musicService from it to reach the
 * player.
 */
package com.weltevan.scary;

import android.os.Binder;

/**
 * binder for the music service
 * 
 */
public final class MusicBinder extends Binder {
	BgMusicService musicService;
	final BgMusicService owner;

	public MusicBinder(BgMusicService owner, BgMusicService musicService) {
		this.owner = owner;
		this.musicService = musicService;
	}
}
