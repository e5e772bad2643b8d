/*
 * Drives the custom page screen under Robolectric by calling its WebView's client callbacks by
 * hand, after reaching it through the gallery's "About" menu entry. openPage fills the page,
 * webView and client fields, so each test calls it first. One test covers loading, the refresh
 * spinner, error recovery, downloads, geolocation and Back. The other checks which intent each
 * link scheme starts and which links stay in the WebView.
 */
package com.dalbenix.wallpaper.islamic.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomPageTest {

    /**
     * The asset page the screen loads first; the first test also opens the same asset to prove it
     * is packaged.
     */
    private static final String PAGE = "file:///android_asset/Custompage_1615380138_9536148bc5/index.html";

    private Custompage_1615380138_9536148bc5 page;
    private WebView webView;
    private WebViewClient client;

    /**
     * Reaches the page as a user would: launch the gallery, pick "About" from its menu, then build
     * the activity the gallery started.
     */
    private void openPage() {
        Photogallery_1615380185_9e63f3dfdc gallery = Screens.launch();
        Screens.choose(gallery, "About");
        page = Screens.follow(gallery, Custompage_1615380138_9536148bc5.class).setup().get();
        webView = (WebView) page.findViewById(R.id.webView1);
        client = shadowOf(webView).getWebViewClient();
    }

    /** The intent that following the link in the page starts, as "action data". */
    private String follow(String url) {
        // True means the page took the link itself instead of loading it; getNextStartedActivity
        // removes the intent it queued, so each call reads a fresh one.
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        Intent started = shadowOf(page).getNextStartedActivity();
        return started.getAction() + " " + started.getDataString();
    }

    @Test
    public void loadsItsPageAndRecoversFromErrors() throws Exception {
        openPage();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        RuntimeEnvironment.getApplication().getAssets().open("Custompage_1615380138_9536148bc5/index.html").close();

        // The refresh item turns into a spinner while a page loads.
        client.onPageStarted(webView, "https://example.com/news", null);
        android.view.MenuItem refresh = Screens.menu(page).findItem(R.id.refresh);
        assertNotNull(MenuItemCompat.getActionView(refresh));
        client.onPageFinished(webView, "https://example.com/news");
        assertNull(MenuItemCompat.getActionView(refresh));

        // A failed host lookup blanks the WebView and shows a dialog whose positive button reloads
        // the URL that failed.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/news");
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://example.com/news", shadowOf(webView).getLastLoadedUrl());

        // Refresh reloads the last real page, not the about:blank placeholder loaded here.
        webView.loadUrl("about:blank");
        Screens.choose(page, "Refresh");
        assertEquals("https://example.com/news", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.com/a.pdf", "agent", "", "application/pdf", 10);
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.com/a.pdf application/pdf",
                download.getAction() + " " + download.getDataString() + " " + download.getType());

        // Starts true, so only an explicit deny from the page's prompt handler passes the
        // assertion below.
        final boolean[] allowed = {true};
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        allowed[0] = allow;
                    }
                });
        assertFalse(allowed[0]);

        // After the page's renderer dies, Back still closes the page.
        client.onRenderProcessGone(webView, null);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void routesLinksToTheAppsThatTakeThem() {
        openPage();
        // Separators are stripped from a tel link and it is dialled: "+1 (555) 010-9999" becomes
        // "tel:+15550109999".
        assertEquals(Intent.ACTION_DIAL + " tel:+15550109999", follow("tel:+1 (555) 010-9999"));
        // An sms link is sent as ACTION_SENDTO with its body query kept; the other schemes below
        // pass unchanged as ACTION_VIEW.
        assertEquals(Intent.ACTION_SENDTO + " sms:+15550109999?body=Salam", follow("sms:+15550109999?body=Salam"));
        assertEquals(Intent.ACTION_VIEW + " mailto:info@example.com?subject=Hi", follow("mailto:info@example.com?subject=Hi"));
        assertEquals(Intent.ACTION_VIEW + " geo:21.4225,39.8262?q=Makkah", follow("geo:21.4225,39.8262?q=Makkah"));
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.example.app", follow("market://details?id=com.example.app"));
        assertEquals(Intent.ACTION_VIEW + " vnd.youtube:dQw4w9WgXcQ", follow("vnd.youtube:dQw4w9WgXcQ"));
        assertEquals(Intent.ACTION_VIEW + " vnd.youtube://dQw4w9WgXcQ", follow("vnd.youtube://dQw4w9WgXcQ"));

        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/page"));
        // A blank URL is consumed yet starts nothing, as the empty queue on the next line shows.
        assertTrue(client.shouldOverrideUrlLoading(webView, ""));
        assertNull(shadowOf(page).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "andromo://open/photo"));
        assertEquals("Failed to open open/photo", ShadowToast.getTextOfLatestToast());
    }
}
