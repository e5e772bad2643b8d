/*
 * Checks the gallery launch screen: the grid shows one thumbnail per photo, each with its own
 * photo, and tapping one opens the detail screen at that position. colourShown tells the three
 * test photos apart by the strongest channel of a thumbnail's middle pixel.
 */
package com.dalbenix.wallpaper.islamic.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics decode the assets for real, so getPixel reads their actual colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /** Which of the photos' colours the view shows, by the strongest channel of its middle pixel. */
    static String colourShown(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);
        // Red wins only when it beats both others; otherwise green is weighed against blue, so a
        // pixel of (30, 180, 60) gives "green".
        return red > green && red > blue ? "amber" : green > blue ? "green" : "blue";
    }

    @Test
    public void showsOneThumbnailPerPhotoAndATapOpensIt() {
        Photogallery_1615380185_9e63f3dfdc gallery = Screens.launch();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        assertEquals(3, grid.getChildCount());
        String[] colours = new String[3];
        for (int i = 0; i < 3; i++) {
            colours[i] = colourShown((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail));
        }
        assertEquals("[green, blue, amber]", java.util.Arrays.toString(colours));

        grid.getChildAt(2).performClick();
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Photogallery_1615380185_9e63f3dfdc_Content.class.getName(), detail.getComponent().getClassName());
        // The tapped third child is passed as zero-based position 2.
        assertEquals(2, detail.getIntExtra("index_position", -1));
    }
}
