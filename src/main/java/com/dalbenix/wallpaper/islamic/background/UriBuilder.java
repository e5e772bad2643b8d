package com.dalbenix.wallpaper.islamic.background;

import android.net.Uri;

/**
 * Builds links from the parts of others.
 */
public final class UriBuilder {

    /** The parts that copyParts can take, one bit each. */
    public static final int USER_INFO = 1;
    public static final int PORT = 1 << 1;
    public static final int HOST = 1 << 2;
    public static final int FRAGMENT = 1 << 3;
    public static final int QUERY = 1 << 4;
    public static final int AUTHORITY = 1 << 5;
    public static final int PATH = 1 << 8;
    /** The whole of an opaque link after its scheme, such as the number of "tel:123". */
    public static final int SCHEME_SPECIFIC_PART = 1 << 10;
    public static final int SCHEME = 1 << 12;

    private UriBuilder() {
    }

    /**
     * A new link of the parts of uri that the bits of parts select. AUTHORITY takes the whole
     * authority; without it, USER_INFO, HOST and PORT take those parts of it.
     */
    public static Uri copyParts(Uri uri, int parts) {
        Uri.Builder builder = new Uri.Builder();
        if ((parts & SCHEME) != 0) {
            builder.scheme(uri.getScheme());
        }
        if (uri.isOpaque()) {
            if ((parts & SCHEME_SPECIFIC_PART) != 0) {
                builder.encodedOpaquePart(uri.getEncodedSchemeSpecificPart());
            }
        } else {
            if ((parts & AUTHORITY) != 0) {
                builder.encodedAuthority(uri.getEncodedAuthority());
            } else {
                StringBuilder authority = new StringBuilder();
                if ((parts & USER_INFO) != 0 && uri.getEncodedUserInfo() != null) {
                    authority.append(uri.getEncodedUserInfo()).append('@');
                }
                if ((parts & HOST) != 0 && uri.getHost() != null) {
                    authority.append(uri.getHost());
                }
                if ((parts & PORT) != 0 && uri.getPort() != -1) {
                    authority.append(':').append(uri.getPort());
                }
                if (authority.length() > 0) {
                    builder.encodedAuthority(authority.toString());
                }
            }
            if ((parts & PATH) != 0) {
                builder.encodedPath(uri.getEncodedPath());
            }
            if ((parts & QUERY) != 0) {
                builder.encodedQuery(uri.getEncodedQuery());
            }
        }
        if ((parts & FRAGMENT) != 0) {
            builder.encodedFragment(uri.getEncodedFragment());
        }
        return builder.build();
    }

    /** The link as an outside browser opens it: its scheme in lower case, as intent filters match it. */
    public static Uri toExternalUri(Uri uri) {
        return uri.normalizeScheme();
    }
}
