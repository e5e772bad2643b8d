/*
 * Stand-in for the ad service's banner, which is not rebuilt here: it loads no ad, and the
 * screens' contentAdLayout stays empty.
 */
package com.dalbenix.wallpaper.islamic.background;

import android.app.Activity;
import android.widget.LinearLayout;

import com.dalbenix.wallpaper.islamic.background.ads.AdUnits;

public final class AdBanner {

    private AdBanner() {
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdUnits.Placement placement) {
        // No ad service: nothing is loaded into the layout.
    }
}
