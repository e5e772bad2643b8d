/*
 * Starts a screen through one static call that hands the intent unchanged to the given activity's
 * startActivity.
 */
package com.dalbenix.wallpaper.islamic.background;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
