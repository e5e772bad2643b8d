/*
 * Drives the gallery's toolbar menu through Screens and checks where each entry leads: the titles
 * in order, the About screen, the two store intents, and Up from the photo viewer. Screens.choose
 * records started intents on the gallery's shadow. Each getNextStartedActivity call, and each
 * Screens.follow, takes one of those recorded intents off the shadow, so every choose is read off
 * before the next check.
 */
package com.dalbenix.wallpaper.islamic.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void menuOpensEveryEntryAndUpLeadsToTheParent() {
        // Screens.launch starts the gallery with a launcher intent and waits until its thumbnails
        // have drawables.
        Photogallery_1615380185_9e63f3dfdc gallery = Screens.launch();
        assertEquals("Wallpapers", ((Toolbar) gallery.findViewById(R.id.toolbar)).getTitle().toString());
        Menu menu = Screens.menu(gallery);
        // Copying the titles into an array lets one Arrays.toString assertion check both the
        // entries' order and their count.
        String[] titles = new String[menu.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = menu.getItem(i).getTitle().toString();
        }
        assertEquals("[Wallpapers, About, Rate This App, More Apps]", java.util.Arrays.toString(titles));

        Screens.choose(gallery, "About");
        // Screens.follow throws unless the recorded intent names this class, then builds the About
        // screen from that same intent.
        Custompage_1615380138_9536148bc5 page = Screens.follow(gallery, Custompage_1615380138_9536148bc5.class).setup().get();
        assertEquals("About", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());

        Screens.choose(gallery, "Wallpapers");
        // Reads off the intent that choosing Wallpapers records, so it is not left behind for the
        // store checks below to read.
        Screens.follow(gallery, Photogallery_1615380185_9e63f3dfdc.class);
        Screens.choose(gallery, "Rate This App");
        assertEquals("market://details?id=com.dalbenix.wallpaper.islamic.background",
                shadowOf(gallery).getNextStartedActivity().getDataString());
        Screens.choose(gallery, "More Apps");
        assertEquals("market://developer?id=Dalbenix", shadowOf(gallery).getNextStartedActivity().getDataString());

        // Up from the photo viewer returns to the gallery already in the task.
        gallery.openPhotoDetail(0);
        Photogallery_1615380185_9e63f3dfdc_Content viewer =
                Screens.follow(gallery, Photogallery_1615380185_9e63f3dfdc_Content.class).setup().get();
        // android.R.id.home is the toolbar's Up button.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Photogallery_1615380185_9e63f3dfdc.class.getName(), up.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP makes the system clear the activities above the existing gallery
        // in the task.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
