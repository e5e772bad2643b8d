package com.dalbenix.wallpaper.islamic.background;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * What the device and this build allow: setting the wallpaper, the store the build is for, and
 * opening links in other apps.
 */
public final class DeviceUtil {

    /** The store this build is for: "google", "amazon" or "alternative". */
    private static final String MARKET = "google";
    /** Where the alternative store's pages start; empty while no alternative store is set. */
    private static final String ALTERNATIVE_MARKET_URL = "";

    private DeviceUtil() {
    }

    /** Whether this device keeps the app from setting a wallpaper, by the WallpaperManager's answers. */
    public static boolean isWallpaperDisabled() {
        WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getAppContext());
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && (!manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed());
    }

    public static boolean isAmazonMarket() {
        return "amazon".equals(MARKET);
    }

    public static boolean isAlternativeMarket() {
        return "alternative".equals(MARKET);
    }

    /**
     * The Amazon store's form of a Google Play sublink: "details?id=PACKAGE" gives "android?p=PACKAGE"
     * and "developer?id=NAME" a search, "android?s=NAME&showAll=1". Other sublinks give "".
     */
    public static String toAmazonParams(String sublink) {
        String id = Uri.parse("market://" + sublink).getQueryParameter("id");
        if (id == null) {
            return "";
        }
        if (sublink.startsWith("details?")) {
            return "android?p=" + Uri.encode(id);
        }
        if (sublink.startsWith("developer?")) {
            return "android?s=" + Uri.encode(id) + "&showAll=1";
        }
        return "";
    }

    /** The alternative store's URL for a sublink, or null while no alternative store is set. */
    public static String getAlternativeMarketUrl(Context context, String sublink) {
        return ALTERNATIVE_MARKET_URL.isEmpty() ? null : ALTERNATIVE_MARKET_URL + sublink;
    }

    /**
     * Opens marketUrl in the store app; without one, webUrl in a browser; without that either, it
     * says so in a toast.
     */
    public static void openMarketLink(Context context, String marketUrl, String webUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException e) {
            try {
                openInBrowser(context, webUrl);
            } catch (ActivityNotFoundException noBrowser) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Views the URL in another app; throws ActivityNotFoundException when none takes it. */
    public static void openInBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** An intent to open the link; sms and smsto links open the default messaging app to write to it. */
    public static Intent createViewIntent(Uri uri, String scheme) {
        if ("sms".equals(scheme) || "smsto".equals(scheme)) {
            return new Intent(Intent.ACTION_SENDTO, uri);
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /** Starts the link in whatever app takes it; false when none does. */
    public static boolean launchUri(Context context, Uri uri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
