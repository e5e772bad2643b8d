package com.dalbenix.wallpaper.islamic.background;

import android.app.Activity;
import android.content.Intent;

/**
 * How the screens set a wallpaper: through the "set as" chooser, falling back on the device's
 * wallpaper picker when no app takes the photo.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /** Whether the "set as" chooser is used even where the wallpaper could be set directly. */
    public static boolean useSetAsChooser() {
        return true;
    }

    /** Whether the device has a wallpaper picker (an activity for ACTION_SET_WALLPAPER). */
    public static boolean hasWallpaperFallback() {
        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        return picker.resolveActivity(AndromoApplication.getAppContext().getPackageManager()) != null;
    }

    public static void openWallpaperFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
