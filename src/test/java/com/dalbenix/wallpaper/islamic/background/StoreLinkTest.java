/*
 * Checks the three outcomes of the gallery's store links. With activity checks off, the store
 * intent is simply recorded. With checks on and only a handler for the web page, that page is
 * opened instead. With no handler at all, nothing starts and a toast appears.
 */
package com.dalbenix.wallpaper.islamic.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {

    @Test
    public void storeLinkFallsBackToTheWebPageThenToAToast() {
        Application app = RuntimeEnvironment.getApplication();
        Photogallery_1615380185_9e63f3dfdc gallery = Screens.launch();
        Screens.choose(gallery, "Rate This App");
        Intent store = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dalbenix.wallpaper.islamic.background", store.getDataString());

        // No store app, but a browser.
        shadowOf(app).checkActivities(true);
        String webPage = "http://play.google.com/store/apps/details?id=com.dalbenix.wallpaper.islamic.background";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(webPage));
        // Only the web page URL resolves from now on.
        Screens.installHandlerFor(view);
        Screens.choose(gallery, "Rate This App");
        assertEquals(webPage, shadowOf(gallery).getNextStartedActivity().getDataString());

        // Neither.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(view, "handler");
        // More Apps takes the same fallback path, ending in the toast.
        Screens.choose(gallery, "More Apps");
        assertEquals(null, shadowOf(gallery).getNextStartedActivity());
        assertEquals("Unable to open the store link", ShadowToast.getTextOfLatestToast());
    }
}
