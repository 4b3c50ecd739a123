package com.weltevan.scary.config;

/**
 * Per-run flags, static for the whole process. The retry buttons set them, the selection screen
 * clears them, and the stages read them to decide when to scare.
 */
public final class GameConfig {

	/**
	 * Static, so the values last for the whole process and are lost when it is killed.
	 */
	private static boolean level1Retry;
	private static boolean level2Retry;
	private static boolean level3Retry;
	private static boolean level4Retry;
	private static boolean level5Retry;
	private static boolean level7Retry;
	private static boolean level8Retry;

	/** Stage six's answer count. */
	private static int stage;

	/** Stage three's colour hits. */
	private static int hits;

	private GameConfig() {
	}

	public static void setLevel1Retry(boolean retry) {
		level1Retry = retry;
	}

	public static void setLevel2Retry(boolean retry) {
		level2Retry = retry;
	}

	public static void setLevel3Retry(boolean retry) {
		level3Retry = retry;
	}

	public static void setLevel4Retry(boolean retry) {
		level4Retry = retry;
	}

	public static void setLevel5Retry(boolean retry) {
		level5Retry = retry;
	}

	public static void setLevel7Retry(boolean retry) {
		level7Retry = retry;
	}

	public static void setLevel8Retry(boolean retry) {
		level8Retry = retry;
	}

	/** A retried stage one is locked and scares after 3 s. */
	public static boolean isScareOnStart() {
		// Reads the stage one flag despite the getter's name; the doc comments say which stage
		// each getter serves.
		return level1Retry;
	}

	/** A retried stage two scares on any touch. */
	public static boolean isScareMode() {
		return level2Retry;
	}

	/** A retried stage seven scares on the touch after its fourth balloon tap. */
	public static boolean isHintPending() {
		return level7Retry;
	}

	public static int getStage() {
		return stage;
	}

	/**
	 * No range check; any int is stored.
	 */
	public static void setStage(int value) {
		stage = value;
	}

	public static int getHits() {
		return hits;
	}

	public static void setHits(int value) {
		hits = value;
	}

	/** Clears every flag and count. */
	public static void reset() {
		// The counts return to 0 along with the flags, so the next run starts every stage from
		// scratch.
		level1Retry = false;
		level2Retry = false;
		level3Retry = false;
		level4Retry = false;
		level5Retry = false;
		level7Retry = false;
		level8Retry = false;
		stage = 0;
		hits = 0;
	}
}
