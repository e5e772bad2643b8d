package com.dalbenix.wallpaper.islamic.background;

import android.content.Context;
import android.util.TypedValue;

/**
 * The app theme's settings.
 */
public final class LayoutSettings {

    /** The name of the theme the app's screens are laid out in. */
    public static final String THEME = "material";

    private LayoutSettings() {
    }

    /** The style id of the app's theme, as the manifest names it. */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }

    /** The window colour of the context's theme. */
    public static int resolveColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }
}
