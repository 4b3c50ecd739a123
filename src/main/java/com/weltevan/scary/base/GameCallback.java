package com.weltevan.scary.base;

/**
 * What a level view hands on to the screen that holds it: GameActivity implements it and
 * attaches itself to the view it creates.
 */
public interface GameCallback {

	/** Opens the scare screen after the given delay in milliseconds. */
	void startTerrorDelayed(int delay);

	/** Ends the level as a win or a loss with the level's score. */
	void onLevelEnd(boolean win, long score);

	/** Opens the pause screen over the level. */
	void openPause();
}
