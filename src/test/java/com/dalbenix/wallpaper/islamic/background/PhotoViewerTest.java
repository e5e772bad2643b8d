/*
 * Opens the photo viewer on the gallery's second photo and checks its pager: the page count and
 * starting page, each page's title, photo colour and caption, a caption turned on from saved
 * state, and the decoded size under a small texture limit. openSecondPhoto builds every viewer the
 * same way, from the intent the gallery records when a photo is opened. It then waits for the
 * decoded photos to land before any assertion reads a page.
 */
package com.dalbenix.wallpaper.islamic.background;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {

    /**
     * A null savedState gives a fresh start; a Bundle is passed to setup as if the activity were
     * being recreated, which is how the caption test injects its flag.
     */
    private static Photogallery_1615380185_9e63f3dfdc_Content openSecondPhoto(Bundle savedState) {
        Photogallery_1615380185_9e63f3dfdc gallery = Screens.launch();
        gallery.openPhotoDetail(1);
        ActivityController<Photogallery_1615380185_9e63f3dfdc_Content> controller =
                Screens.follow(gallery, Photogallery_1615380185_9e63f3dfdc_Content.class);
        Photogallery_1615380185_9e63f3dfdc_Content viewer =
                (savedState == null ? controller.setup() : controller.setup(savedState)).get();
        // Pages fill their ImageViews only once the photos have been decoded, so without settle
        // the page's drawable can still be null.
        Screens.settle(viewer);
        return viewer;
    }

    /** The page view that the pager shows now. */
    private static View currentPage(Photogallery_1615380185_9e63f3dfdc_Content viewer) {
        // Looks up the fragment for the pager's current item in the adapter's fragments list by
        // index, dereferences it, and returns that fragment's root view.
        return viewer.pagerAdapter.fragments.get(viewer.pager.getCurrentItem()).get().getView();
    }

    @Test
    public void pagesThroughThePhotosFromTheOneTapped() {
        Photogallery_1615380185_9e63f3dfdc_Content viewer = openSecondPhoto(null);
        assertEquals(3, viewer.pager.getAdapter().getCount());
        assertEquals(1, viewer.pager.getCurrentItem());
        View page = currentPage(viewer);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("blue", GalleryTest.colourShown((ImageView) page.findViewById(R.id.photo)));
        // With no saved state the caption starts hidden.
        assertEquals(View.GONE, page.findViewById(R.id.caption).getVisibility());

        viewer.pager.setCurrentItem(2);
        // Paging shows a new page whose photo is decoded later, so the test settles again before
        // reading it.
        Screens.settle(viewer);
        page = currentPage(viewer);
        assertEquals("Amber", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("amber", GalleryTest.colourShown((ImageView) page.findViewById(R.id.photo)));
    }

    @Test
    public void captionFollowsTheSavedState() {
        Bundle saved = new Bundle();
        // Only this key is put, set to true, so the viewer starts with captions showing.
        saved.putBoolean("CaptionState", true);
        View page = currentPage(openSecondPhoto(saved));
        assertEquals(View.VISIBLE, page.findViewById(R.id.caption).getVisibility());
        assertEquals("A plain blue photo", ((TextView) page.findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void decodesNoLargerThanTheTextureLimit() {
        // MaxTextureSize's limits are static fields, so the finally block puts 2048x2048 back so
        // that the lower limit does not leak into other tests.
        MaxTextureSize.maxWidth = 100;
        MaxTextureSize.maxHeight = 100;
        try {
            ImageView photo = (ImageView) currentPage(openSecondPhoto(null)).findViewById(R.id.photo);
            // Halving 240x360 once gives 120x180, which still exceeds 100. Halving again gives
            // 60x90, the first size within 100x100.
            Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
            // The 240x360 photo at a quarter of its size.
            assertEquals("60x90", bitmap.getWidth() + "x" + bitmap.getHeight());
        } finally {
            MaxTextureSize.maxWidth = 2048;
            MaxTextureSize.maxHeight = 2048;
        }
    }
}
