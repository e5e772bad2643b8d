/*
 * Shows a swipeable gallery of photos that ship as app assets and are listed in a string-array
 * resource, and lets the user share the visible photo or set it as wallpaper. The pager adapter
 * builds one viewer fragment per array entry and keeps weak references to them by position, so
 * caption visibility can be pushed to live pages on scroll, on page selection and when the
 * captions option is toggled. Both wallpaper menus go through a storage permission check first.
 * Once permission is granted, the photo is either streamed straight into WallpaperManager, or
 * exported to a public Pictures subfolder, registered with the media store and offered to a system
 * attach-data chooser. A receiver registered in onCreate and unregistered in onDestroy shows a
 * success toast only when a direct stream set is pending, while sharing copies the asset into
 * private storage and passes it on through a file provider URI.
 */
package com.dalbenix.wallpaper.islamic.background;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalbenix.wallpaper.islamic.background.ads.AdUnits;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1615380185_9e63f3dfdc_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    int lastPosition = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of the
     * first page.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once when the activity is constructed; it hides the wallpaper menu entries and
     * makes setAsWallpaper and attachAsWallpaper do nothing when false.
     */
    private boolean wallpaperEnabled = !DeviceUtil.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * With captions disabled, the captions menu item is removed and captionsVisible starts false,
     * though a saved state bundle can still carry a different value.
     */
    private boolean captionsEnabled = false;
    /**
     * Shared loader obtained in onCreate and passed to every fragment the adapter creates, so it
     * must be set before the pager asks for items.
     */
    private ImageLoader imageLoader = null;

    private Uri exportPhoto(int index, boolean forWallpaper) {
        Uri assetUri = null;
        Uri exportedPhotoUri = null;
        String extension = "";
        String fileName = "";
        String photoFilePath = getPhotoPath(index);
        if (photoFilePath != "") {
            assetUri = Uri.parse(photoFilePath);
            if (assetUri != null) {
                fileName = assetUri.getLastPathSegment();
                // Keeps the dot, taking only the last one, so "a.b.jpg" yields ".jpg".
                extension = fileName.substring(fileName.lastIndexOf("."));
                // For wallpapers the base name becomes "wallpaper" and the original extension is
                // kept, so exporting "sunset.png" gives "wallpaper.png", then "wallpaper1.png" on
                // the next export.
                if (forWallpaper) {
                    // Use a fixed base file name for wallpapers.
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }
                File destination;
                // From Froyo on, the public Pictures directory comes from the platform; older
                // devices build the same path by hand under the external storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Kaligrafic Wallpaper");
                } else {
                    destination = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Kaligrafic Wallpaper");
                }
                // The result of mkdirs is not checked; if the folder is still missing, the
                // FileOutputStream in copyAssetToFile throws and the catch below handles it.
                if (!destination.exists()) {
                    destination.mkdirs();
                }
                String exportPath = destination.getAbsolutePath();
                if (exportPath != null) {
                    exportedPhotoUri = Uri.parse(uniqueFileUri(exportPath, fileName, extension));
                }
                if (exportedPhotoUri != null) {
                    File photoFile = new File(exportedPhotoUri.getPath());
                    if (photoFile != null) {
                        try {
                            // openFd works only for assets stored uncompressed in the package;
                            // otherwise it throws an IOException, which lands in the catch below.
                            copyAssetToFile(getResources().getAssets().openFd(photoFilePath), photoFile);
                            // The scan broadcast makes the new image visible to gallery apps,
                            // alongside the row findMediaStoreUri may insert.
                            Intent updateAlbum = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportedPhotoUri);
                            sendBroadcast(updateAlbum);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The partial file is removed so a failed copy leaves no broken image
                            // behind, and the user sees the wallpaper failure message.
                            photoFile.delete();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
            if (exportedPhotoUri != null) {
                return exportedPhotoUri;
            }
        }
        return null;
    }

    /**
     * Looks up the media store image row whose DATA column equals the file's absolute path and
     * builds a content URI from its _ID. If there is no row and the file exists, it inserts one;
     * otherwise it returns null. The cursor is closed on every path that opened it.
     */
    private static Uri findMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Uri contentUri = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
        		MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ", 
                new String[] { filePath }, 
                null);
        if (cursor != null && cursor.moveToFirst()) {
        	int id = cursor.getInt(cursor.
        			getColumnIndex(MediaStore.MediaColumns._ID));
        	// For example, row id 42 becomes EXTERNAL_CONTENT_URI with "/42" appended.
        	contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            // Image does not already exist, so add it to the
        	// media store and use the newly created URI.
        	if (file.exists()) {
        		ContentValues values = new ContentValues();
        		values.put(MediaStore.Images.Media.DATA, filePath);
        		// insert can return null, and attachAsWallpaper then skips launching the chooser.
        		contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);    			
        	}
        }
        if (cursor != null) {
            cursor.close();
        }
        return contentUri;
    }

    private static String uniqueFileUri(String path, String fileName, String extension) {
        int count = 0;
        String testFileName = fileName + extension;
        File testFile = new File(path, testFileName);
        while (testFile.exists()) {
            count++;
            testFileName = fileName + count + extension;
            testFile = new File(path, testFileName);
        }
        path = "file://" + path + File.separator + testFileName;
        return path;
    }

    /**
     * Must match the code checked in onRequestPermissionsResult, which sets the wallpaper when the
     * grant arrives.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 2;
    /**
     * Holds the same request code so the rationale dialog's listener, an inner class, can pass it
     * to requestPermissions.
     */
    private int permissionRequestCode;

    /**
     * Shared entry point for both wallpaper menus. If storage write permission is already granted,
     * the current page is set as wallpaper right away; otherwise permission is requested, after a
     * rationale dialog when the platform asks for one, and the wallpaper is set later in
     * onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        permissionRequestCode = STORAGE_PERMISSION_REQUEST_CODE;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously*
                final String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel uses the same listener, so only the OK button leads to the
                        // permission request and cancelling does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            //Prompt the user once explanation has been shown
                            ActivityCompat.requestPermissions(Photogallery_1615380185_9e63f3dfdc_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                };
                showPermissionRationale(message, listener);
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_PERMISSION_REQUEST_CODE);
            }
        } else {
            // Permission has already been granted
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // During a swipe both the current page and the next one are on screen, so both get the
        // current caption state; an index past the last page is ignored by the bounds check in
        // updatePhotoFragment.
        updatePhotoFragment(position, captionsVisible, false);
        updatePhotoFragment(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        pager.currentView = null;
        updatePhotoFragment(position, captionsVisible, false);
    }

    /**
     * Applies caption visibility to the fragment at index, ignoring indexes outside the adapter's
     * range. Going through instantiateItem returns the existing fragment, or creates one, and
     * records it in the adapter's weak-reference map. The onMainThread flag is passed through to
     * the fragment unchanged.
     */
    private void updatePhotoFragment(int index, boolean includeCaption, boolean onMainThread) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(includeCaption, onMainThread);
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1615380185_9e63f3dfdc_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps the two unpinned detail styles to their pinned counterparts and leaves any other
        // style as returned by the superclass.
        int detailOverridesResId = super.getDetailOverridesResId();

        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }

        return detailOverridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent screen is reachable only when the active theme is the "material" one.
        return parentChecker.isTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Handles back button behavior
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        int index = pager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    handled = true;
                    if (wallpaperEnabled) {
                        // The permission check ends by setting the current page as wallpaper,
                        // either right away or once permission is granted.
                        checkStoragePermission();
                    }
                    break;
                }
                case 2: {
                    handled = true;
                    break;
                }
                case 3: {
                    handled = true;
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(index);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                }
            }
        }
        if (!handled) {
            return super.onContextItemSelected(item);
        } else {
            return true;
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The caption state is settled before the adapter is created, because getItem passes
        // captionsVisible to each new fragment.
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1615380185_9e63f3dfdc_activity_title);

        // Restore the state of the captions setting, or use default value
        captionsVisible = captionsEnabled;
        if (savedInstanceState != null) {
            // Uses true when the key is missing, but onSaveInstanceState always writes it, so a
            // restored bundle normally holds the last toggled value.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        imageLoader = ImageLoader.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for every wallpaper change on the device; the receiver only reacts while
        // wallpaperSetPending is true, and onDestroy unregisters it.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages; at density 2.0 this is 32.0, and the
        // cast truncates any fraction.
        float pixelWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin((int)pixelWidth);

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int targetIndex = -1;
            if (extras != null) {
                targetIndex = extras.getInt("index_position", -1);
            }
            // A missing extra and an explicit -1 both leave the pager on the first page; the jump
            // is made without animation.
            if (targetIndex != -1) {
                pager.setCurrentItem(targetIndex, false);
            }
        }
        // Loads the content banner once on create; onDelayedAdLoad loads it again when that hook
        // fires.
        AdBanner.loadBanner(this, findViewById(R.id.contentAdLayout), AdUnits.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Group ids 1 and 3 used below must stay in step with the switch in onContextItemSelected.
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /* Inflates the photo viewer options menu */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items for disabled features are removed from the inflated menu, and the share item is
        // added in code with id R.id.share so onOptionsItemSelected can match it.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.loadBanner(this, findViewById(R.id.contentAdLayout), AdUnits.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /* Handles item selections */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share and wallpaper always act on the page currently shown in the pager.
        int index = pager.getCurrentItem();
        switch (item.getItemId()) {
            case R.id.share: {
                Intent shareIntent = createShareChooser(index);
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            }
            case R.id.set_as_wallpaper: {
                // wallpaperEnabled is not checked here; when it is false the item was removed in
                // onCreateOptionsMenu, so this case is not reached from the menu.
                checkStoragePermission();
                return true;
            }
            case R.id.captions: {
                // The current page is updated with the main-thread flag set, and every other page
                // is reached through the adapter's weak references without creating new fragments.
                captionsVisible = !captionsVisible;
                updatePhotoFragment(index, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragments.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    // Casting a null reference gives null, so pages that were destroyed or never
                    // created are skipped by the null check.
                    PhotoViewerFragment f = (PhotoViewerFragment) fragment;
                    if (i != index && f != null) {
                        f.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for STORAGE_PERMISSION_REQUEST_CODE are handled here. An empty grantResults
        // means the request was cancelled, so nothing happens.
        if(requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Uses whatever page is current when the result arrives, which is the page the
                // user asked for unless they swiped in between.
                setAsWallpaper(pager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate and reads the same key, so captionsVisible matches the bundle before
        // the superclass restores views and fragments.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The key "CaptionState" is what onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Streams the asset into exportFile in 8 KB chunks until read returns -1. A copy error is
     * logged and rethrown to exportPhoto; the finally block closes both streams, and an error
     * while closing is also rethrown.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File exportFile) throws IOException {
        BufferedInputStream reader = null;
        BufferedOutputStream writer = null;
        try {
            byte[] bytes = new byte[8192];
            reader = new BufferedInputStream(afd.createInputStream());
            writer = new BufferedOutputStream(new FileOutputStream(exportFile));
            int n = 0;
            while ((n = reader.read(bytes)) != -1) {
                writer.write(bytes, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * OK and Cancel share one listener, which tells them apart by the button id it receives.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Returns an intent ready to launch a share chooser
     *
     * @param index the photo index position
     * @return the chooser intent, or null if sharing is not possible
     */
    private Intent createShareChooser(int index) {
        // Wraps the share intent in a system chooser; it returns null when sharing is off or the
        // photo could not be prepared, and callers then start nothing.
        if (shareEnabled) {
            Intent intent = createShareIntent(index);
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Copies the asset into the app's private files directory as "<current millis><extension>",
     * for example "<millis>.png", and builds an ACTION_SEND intent whose stream is a file provider
     * content URI. An empty path returns null, and any exception while copying or building the URI
     * also returns null.
     */
    private Intent createShareIntent(int index) {
        if( shareEnabled ) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            String photoFilePath = getPhotoPath(index);

            if (!"".equals(photoFilePath)) {

                // Copy the asset to the app's files directory so it can be shared.
                String fileSuffix = photoFilePath.substring(photoFilePath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + fileSuffix;
                File file = new File(getFilesDir(), fileName);
                try {
                    InputStream asset = this.getAssets().open(photoFilePath);
                    byte[] buffer = new byte[1024];
                    FileOutputStream output = new FileOutputStream(file);
                    int size = 0;
                    // Reads at most 1024 bytes at a time and stops when read returns 0 or -1.
                    while ((size = asset.read(buffer, 0, 1024)) > 0) {
                        output.write(buffer, 0, size);
                    }
                    output.close();
                    asset.close();

                    // Grant temporary permissions to other apps to access this file.
                    Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);

                    return intent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Assigned in onCreate and used by every handler that reads the current page.
     */
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Static, so one theme checker is shared by all instances of this activity.
     */
    private static AndromoActivity.ThemeChecker parentChecker = new AndromoActivity.ThemeChecker();

    /**
     * Builds the asset path for index from the files array under the gallery's asset folder. It
     * returns "" when the index is out of range, so for index 0 with entry "a.jpg" the result is
     * the folder prefix followed by "a.jpg".
     */
    private String getPhotoPath(int index) {
        Resources resources = getResources();
        String photoFilePath = "";
        String[] photoFiles = resources.getStringArray(R.array.Photogallery_1615380185_9e63f3dfdc_photo_files);
        if ((index >= 0) && (index < photoFiles.length) && (photoFiles[index] != "")) {
            photoFilePath = "Photogallery_1615380185_9e63f3dfdc/gallery_0/" + photoFiles[index];
        }
        return photoFilePath;
    }

    /**
     * Creates a viewer fragment for each photo and, as a state pager adapter, destroys off-screen
     * fragments and keeps their saved state. Its weak-reference map lets the captions toggle reach
     * live fragments without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by page position; entries are cleared on destroy but their keys stay, so lookups
         * may return a reference whose target is null.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clearing the reference makes the captions loop in onOptionsItemSelected skip pages
            // that are no longer shown.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragment = fragments.get(position);
            if( fragment != null ) {
                fragment.clear();
            }
        }

        @Override
        public int getCount() {
            // Reads the same files array as getPhotoPath, so page count and valid photo indexes
            // always agree.
            Resources resources = getResources();
            String[] photoFiles = resources.getStringArray(R.array.Photogallery_1615380185_9e63f3dfdc_photo_files);
            return photoFiles.length;
        }

        @Override
        public Fragment getItem(int position) {
            PhotoViewerFragment f = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1615380185_9e63f3dfdc_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1615380185_9e63f3dfdc_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1615380185_9e63f3dfdc_photo_captions);
                if( (photoFiles != null ) && (photoTitles != null) && (photoCaptions != null)) {
                    // Produces the same path as getPhotoPath for a valid position.
                    String photoFilePath = "Photogallery_1615380185_9e63f3dfdc/gallery_0" + "/" + photoFiles[position];
                    String photoTitle = photoTitles[position];
                    String photoCaption = photoCaptions[position];
                    f = PhotoViewerFragment.newInstance(photoFilePath, photoTitle, photoCaption, captionsVisible, imageLoader);
                }
            }
            return f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already attached for this position or creates
            // one through getItem; either way the map is repointed at it.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> previous = fragments.get(position);
                if (previous != null) {
                    previous.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }

    }

    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Set just before a direct WallpaperManager stream set and cleared on failure or by the
     * receiver, so the success toast appears only for sets this activity made itself, not for the
     * chooser route or changes made by other apps.
     */
    private boolean wallpaperSetPending = false;
    private boolean captionsVisible = captionsEnabled;

    /**
     * Below Gingerbread, and unless WallpaperHelper asks for the chooser, the asset stream is
     * written straight into WallpaperManager; every other case goes to attachAsWallpaper.
     */
    private void setAsWallpaper(int index){
        if ( wallpaperEnabled ) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useSetAsChooser()) {
                String photoFilePath = getPhotoPath(index);
                if (photoFilePath != "") {
                    try {
                        wallpaperSetPending = true;
                        InputStream photoStream = getResources().getAssets().open(photoFilePath);
                        // setStream triggers the wallpaper-changed broadcast that the receiver
                        // turns into the success toast.
                        WallpaperManager.getInstance(this).setStream(photoStream);
                        photoStream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException io) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                attachAsWallpaper(index);
            }
        }
    }

    /* shows a system interface for attaching photo as wallpaper image */
    private void attachAsWallpaper(int index) {
        if( wallpaperEnabled ) {
            String photoFilePath = getPhotoPath(index);
            if (photoFilePath != "") {
                // The export has to finish first because findMediaStoreUri inserts a row only for
                // a file that already exists; wallpaperEnabled is true here, so the export uses
                // the "wallpaper" base name.
                Uri externalUri = findMediaStoreUri(this, new File(exportPhoto(index, wallpaperEnabled).getPath()));
                if (externalUri != null) {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(externalUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent wallpaperIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    // The chooser is launched as a new task.
                    wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(wallpaperIntent);
                    } catch (ActivityNotFoundException e) {
                        // Reached only when no installed app accepts the attach-data chooser.
                        if (WallpaperHelper.hasWallpaperFallback()) {
                            WallpaperHelper.openWallpaperFallback(this);
                        } else {
                            try {
                                if (photoFilePath != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream photoStream = getResources().getAssets().open(photoFilePath);
                                        WallpaperManager.getInstance(this).setStream(photoStream);
                                        photoStream.close();
                                        getActivityTitleForAnalytics();
                                    } catch (IOException io) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException np) {}
                        }
                    }
                }
            }
        }
    }

    /**
     * As an inner class it reads and resets the activity's wallpaperSetPending flag. It fires on
     * every wallpaper change broadcast but shows a toast only while a direct set is pending.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

}
