/*
 * Covers setting a photo as wallpaper and sharing it, from both the gallery and the viewer.
 * MediaProvider is registered under the MediaStore authority before each test and keeps inserted
 * image paths. photoOfferedBy uses it to resolve a chooser's ACTION_ATTACH_DATA Uri back to the
 * copied file and compare its bytes with the asset. The other branches are forced with Robolectric
 * switches: granted or refused storage permission, activity checks, and handlers installed with
 * Screens.installHandlerFor.
 */
package com.dalbenix.wallpaper.islamic.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAndShareTest {

    /**
     * The asset that each test expects the second thumbnail, and the viewer's page 1, to offer.
     */
    private static final String PHOTO_2 = "Photogallery_1615380185_9e63f3dfdc/gallery_0/photo_2.jpg";
    /**
     * The one permission that the tests grant and that they pass back as the request result.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stand-in for the device's media provider as it serves an app that targets SDK 28: it keeps
     * an image row per file path. Robolectric's own refuses the path column to every app.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * A row's id is its index in this list. The ids start at 0, and nothing is ever removed
         * because delete does nothing.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns follow the caller's projection, but each row gets one value, so callers must
            // ask for a single column.
            MatrixCursor rows = new MatrixCursor(projection);
            for (int id = 0; id < paths.size(); id++) {
                // For the collection Uri, rows are matched by path. For an item Uri, parseId is
                // compared with each index, so a Uri ending in 1 matches only the second insert. A
                // non-numeric last segment makes parseId throw.
                boolean byId = !uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && ContentUris.parseId(uri) == id;
                // Only selectionArgs[0] is compared; the selection text itself is ignored.
                if (byId || (selectionArgs != null && paths.get(id).equals(selectionArgs[0]))) {
                    // A match by id returns the stored path, and a match by path returns the id,
                    // whatever the projection names. For example, querying the collection for the
                    // first inserted path yields 0.
                    rows.addRow(new Object[]{byId ? paths.get(id) : id});
                }
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only the DATA value is kept. Inserting the same path twice gives two ids, and a
            // query by that path then returns both.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The first insert returns the collection Uri with id 0, the second with id 1.
            return ContentUris.withAppendedId(uri, paths.size() - 1);
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as JPEG.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deletes nothing and reports 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Updates nothing and reports 0 rows.
            return 0;
        }
    }

    @Before
    public void installMediaProvider() {
        // This runs before each test, so each test's content resolver reaches MediaProvider
        // instead of Robolectric's media provider under that authority.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    private byte[] photo2() throws Exception {
        // readAll closes the asset stream once it has read it.
        return Screens.readAll(app.getAssets().open(PHOTO_2));
    }

    private static View secondThumbnail(Activity gallery) {
        // Child 1 is the second item laid out, which is the second photo only while the list is at
        // its top.
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1);
    }

    /** The photo that a "set as" chooser offers, read through the MediaStore row it names. */
    private byte[] photoOfferedBy(Intent chooser) throws Exception {
        // The chooser carries the real intent in EXTRA_INTENT.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Querying the item Uri takes MediaProvider's by-id branch, which returns the stored file
        // path.
        try (Cursor row = app.getContentResolver().query(attach.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            File copy = new File(row.getString(0));
            // The copy must sit directly in a folder of this name.
            assertEquals("Kaligrafic Wallpaper", copy.getParentFile().getName());
            return Screens.readAll(new FileInputStream(copy));
        }
    }

    @Test
    public void galleryAsksForStorageThenSetsTheChosenPhoto() throws Exception {
        Photogallery_1615380185_9e63f3dfdc gallery = Screens.launch();
        Screens.longPressAndChoose(secondThumbnail(gallery), "Set as wallpaper");
        // The gallery asks for storage with request code 2, which the test passes back below.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

        // Cleared so that the next read sees only what the grant starts.
        shadowOf(gallery).clearNextStartedActivities();
        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric does not answer permission requests itself, so the test delivers the user's
        // answer by calling the callback directly.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant carries on with the pending action for the thumbnail that was pressed.
        assertArrayEquals(photo2(), photoOfferedBy(shadowOf(gallery).getNextStartedActivity()));

        // With no app to take the photo, it is set straight from the asset.
        shadowOf(app).checkActivities(true);
        Screens.longPressAndChoose(secondThumbnail(gallery), "Set as wallpaper");
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The test sends the broadcast itself, and the success toast is checked only after it has
        // been delivered.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        // A device with a wallpaper picker opens it instead.
        Screens.installHandlerFor(new Intent(Intent.ACTION_SET_WALLPAPER));
        Screens.longPressAndChoose(secondThumbnail(gallery), "Set as wallpaper");
        // The installed wallpaper picker is opened instead of the copy or the asset being used.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void refusingStorageSetsNothing() {
        // A rationale dialog is shown before any permission request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        Photogallery_1615380185_9e63f3dfdc gallery = Screens.launch();
        Screens.longPressAndChoose(secondThumbnail(gallery), "Set as wallpaper");
        Screens.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the dialog requests nothing.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        Screens.longPressAndChoose(secondThumbnail(gallery), "Set as wallpaper");
        Screens.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Accepting the dialog leads to the same request code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        shadowOf(gallery).clearNextStartedActivities();
        // A denial must start no chooser and set no wallpaper.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void gallerySharesThePhotoThroughItsAssetProvider() throws Exception {
        Photogallery_1615380185_9e63f3dfdc gallery = Screens.launch();
        Screens.longPressAndChoose(secondThumbnail(gallery), "Share");
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri is the FileAssetProvider authority followed by the asset path.
        assertEquals("content://com.dalbenix.wallpaper.islamic.background.provider.FileAssetProvider/" + PHOTO_2, stream.toString());
        assertArrayEquals(photo2(), Screens.readAll(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void assetProviderDescribesAnAssetAndRefusesAMissingOne() throws Exception {
        Uri photo = Uri.parse("content://com.dalbenix.wallpaper.islamic.background.provider.FileAssetProvider/" + PHOTO_2);
        assertEquals("image/jpeg", app.getContentResolver().getType(photo));
        try (Cursor row = app.getContentResolver().query(photo, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The display name is the last path segment, and the size equals the asset's length in
            // bytes.
            assertEquals("photo_2.jpg", row.getString(row.getColumnIndex("_display_name")));
            assertEquals(photo2().length, row.getLong(row.getColumnIndex("_size")));
        }
        Uri missing = Uri.parse("content://com.dalbenix.wallpaper.islamic.background.provider.FileAssetProvider/none.jpg");
        try {
            // A missing asset must throw FileNotFoundException with this exact message.
            app.getContentResolver().openInputStream(missing);
            throw new AssertionError("opened a missing asset");
        } catch (FileNotFoundException expected) {
            assertEquals("Unable to open file: " + missing, expected.getMessage());
        }
    }

    @Test
    public void viewerSetsAndSharesItsCurrentPhoto() throws Exception {
        // Granted up front so the viewer's wallpaper action runs without any permission prompt.
        shadowOf(app).grantPermissions(STORAGE);
        Photogallery_1615380185_9e63f3dfdc gallery = Screens.launch();
        // Tapping the second thumbnail opens the viewer at page 1.
        secondThumbnail(gallery).performClick();
        Photogallery_1615380185_9e63f3dfdc_Content viewer =
                Screens.follow(gallery, Photogallery_1615380185_9e63f3dfdc_Content.class).setup().get();

        Screens.choose(viewer, "Set as wallpaper");
        assertArrayEquals(photo2(), photoOfferedBy(shadowOf(viewer).getNextStartedActivity()));

        View photo = viewer.pagerAdapter.fragments.get(1).get().getView().findViewById(R.id.photo);
        Screens.longPressAndChoose(photo, "Share");
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The viewer shares under the plain provider authority, not the FileAssetProvider used by
        // the gallery, yet the bytes must still match the asset.
        assertEquals("com.dalbenix.wallpaper.islamic.background.provider", stream.getAuthority());
        assertArrayEquals(photo2(), Screens.readAll(app.getContentResolver().openInputStream(stream)));

        // When the copy to share can't be written, Share offers nothing and the viewer stays.
        File files = viewer.getFilesDir();
        // The directory is emptied first because File.delete removes only an empty directory.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        // A plain file now takes the directory's place, so writing the copy under it fails.
        assertTrue(files.delete() && files.createNewFile());
        Screens.choose(viewer, "Share");
        assertNull(shadowOf(viewer).getNextStartedActivity());
        // The failed share must not finish the viewer.
        assertFalse(viewer.isFinishing());
    }
}
