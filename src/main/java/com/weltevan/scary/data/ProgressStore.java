package com.weltevan.scary.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltevan.scary.state.GameFlags;

/**
 * The player's stored progress, per mode and stage: the requirement to pass, the best record and
 * whether the stage is completed. A store written by another version is reset by the menu.
 */
public final class ProgressStore {

	/**
	 * Order matters: index m picks the column of REQUIREMENTS, so easy is column 0.
	 */
	private static final String[] MODES = { "mode_easy", "mode_normal", "mode_crazy" };

	/**
	 * Default requirement of stages 1 to 8 in easy, normal and crazy mode, in each stage's own
	 * unit: ms for 1, 3 and 8; pixels for 2; hundredths of a second for 4, 6 and 7; tickets, a
	 * minimum, for 5.
	 */
	private static final float[][] REQUIREMENTS = { { 500, 400, 300 }, { 30, 20, 10 },
			{ 800, 600, 400 }, { 1000, 800, 600 }, { 3, 4, 5 }, { 2000, 1500, 1000 },
			{ 1000, 800, 600 }, { 500, 400, 300 } };

	/** Stage seven's balloon bursts on the tap after this many. */
	private static final int MAX_TAPS = 33;

	/**
	 * Null until init runs; every other method needs init first.
	 */
	private static SharedPreferences preferences;

	private ProgressStore() {
	}

	public static void init(Context context) {
		// Uses the application context, so the store holds no activity.
		preferences = context.getApplicationContext().getSharedPreferences("progress",
				Context.MODE_PRIVATE);
	}

	public static boolean needsReset() {
		// A missing version reads as null and so needs a reset, as on a first run.
		return !GameFlags.version.equals(preferences.getString("version", null));
	}

	public static void reset() {
		preferences.edit().clear().commit();
	}

	/** Writes the default requirements and this version. */
	public static void saveDefaults() {
		SharedPreferences.Editor editor = preferences.edit();
		for (int m = 0; m < MODES.length; m++) {
			// Levels run 1 to 8 against a 0-based array, hence level - 1; e.g. level 5 in crazy
			// mode stores 5.
			for (int level = 1; level <= REQUIREMENTS.length; level++) {
				editor.putFloat(key("requirement", MODES[m], level), REQUIREMENTS[level - 1][m]);
			}
		}
		editor.putString("version", GameFlags.version);
		// commit writes synchronously and blocks the caller until the values are stored.
		editor.commit();
	}

	public static float getRequirement(String mode, int level) {
		// 0 when saveDefaults has not run for this mode and stage.
		return preferences.getFloat(key("requirement", mode, level), 0f);
	}

	public static int getMaxTaps(String mode) {
		// mode is ignored; every mode gets 33.
		return MAX_TAPS;
	}

	/** The best record of the stage, 0 when there is none yet. */
	public static long getBestRecord(String mode, int level) {
		return preferences.getLong(key("best", mode, level), 0L);
	}

	public static void saveBestRecord(String mode, int level, long record) {
		preferences.edit().putLong(key("best", mode, level), record).commit();
	}

	public static boolean isCompleted(String mode, int level) {
		return preferences.getBoolean(key("completed", mode, level), false);
	}

	public static void markCompleted(String mode, int level) {
		preferences.edit().putBoolean(key("completed", mode, level), true).commit();
	}

	private static String key(String name, String mode, int level) {
		// e.g. key("best", "mode_easy", 3) gives "best_mode_easy_3".
		return name + "_" + mode + "_" + level;
	}
}
