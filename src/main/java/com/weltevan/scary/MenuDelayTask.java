/*
 * Runnable posted by the splash screen: it constructs GameFlags, starts MenuActivity and finishes
 * the splash activity.
 */
package com.weltevan.scary;

import android.content.Intent;

import com.weltevan.scary.state.GameFlags;
import com.weltevan.scary.activity.MenuActivity;

final class MenuDelayTask implements Runnable {
    final CoverActivity activity;

    MenuDelayTask(CoverActivity coverActivity) {
        this.activity = coverActivity;
    }

    @Override
    public final void run() {
        new GameFlags();
        this.activity.startActivity(new Intent(this.activity, MenuActivity.class));
        this.activity.finish();
    }
}
