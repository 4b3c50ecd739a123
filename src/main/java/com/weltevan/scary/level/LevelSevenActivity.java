/*
 * Game screen fixed to level seven, whatever level the starting Intent carries.
 */
package com.weltevan.scary.level;

import android.os.Bundle;

public class LevelSevenActivity extends GameActivity {

	@Override
	public final int getLevelMode() {
		return 7;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}
}
