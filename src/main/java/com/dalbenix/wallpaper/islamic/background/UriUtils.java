package com.dalbenix.wallpaper.islamic.background;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

/**
 * How the custom page treats and names its links.
 */
public final class UriUtils {

    /** The app's own scheme; its links are handed to whatever app takes them. */
    private static final String APP_SCHEME = "andromo";
    private static final int MAX_DISPLAY_NAME_LENGTH = 40;

    private UriUtils() {
    }

    public static boolean isHandledExternally(Uri uri) {
        return APP_SCHEME.equals(uri.getScheme());
    }

    /** The link as a person reads it, without its scheme: "example.com/a" for "https://example.com/a". */
    public static String displayName(Uri uri) {
        String name = uri.getSchemeSpecificPart();
        return name.startsWith("//") ? name.substring(2) : name;
    }

    /** A display name cut to fit a toast, with "..." where it was cut. */
    public static String shortenDisplayName(String name) {
        if (name.length() <= MAX_DISPLAY_NAME_LENGTH) {
            return name;
        }
        return name.substring(0, MAX_DISPLAY_NAME_LENGTH - 3) + "...";
    }

    /** A tel: link whose number has its formatting characters (spaces, brackets, dashes) removed. */
    public static Uri normalizePhone(Uri uri) {
        return Uri.parse("tel:" + Uri.encode(PhoneNumberUtils.stripSeparators(uri.getSchemeSpecificPart()), "+"));
    }

    /** Whether the link stays in the WebView even when links open externally: the app's asset pages. */
    public static boolean opensInWebView(Uri uri) {
        return "file".equals(uri.getScheme()) && uri.getPath() != null && uri.getPath().startsWith("/android_asset/");
    }
}
