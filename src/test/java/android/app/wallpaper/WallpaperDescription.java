/*
 * Stand-in for an Android 16 class that SDK 35's android-all lacks. Robolectric 4.18.1's
 * WallpaperManager shadow names it in its fields and methods, so without it no test can reach
 * WallpaperManager on SDK 35. Nothing here is called.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
