/*
 * Shows bundled image assets as a grid of square thumbnails and lets the user open one in a detail
 * screen, set it as wallpaper or share it. A tap reaches openPhotoDetail through
 * PhotoClickListener. A long press builds a context menu whose group id picks the action and whose
 * item id carries the adapter position. For a wallpaper, the write-storage permission is checked
 * first, with the position parked in pendingPosition so the permission callback can resume. The
 * image is then either streamed straight to WallpaperManager on old platforms, or copied into the
 * public Pictures folder, registered with MediaStore and offered through a "set as" chooser.
 * wallpaperPending is raised before a direct set and cleared by the wallpaper-changed receiver,
 * which shows a success toast only while it is set.
 */
package com.dalbenix.wallpaper.islamic.background;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalbenix.wallpaper.islamic.background.ads.AdUnits;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity is its own PhotoClickListener, so every view holder the adapter creates calls back
 * into openPhotoDetail here.
 */
public class Photogallery_1615380185_9e63f3dfdc extends AndromoActivity implements PhotoClickListener {

    /**
     * Read by case 3 of onContextItemSelected and by the view holder, which decides from it
     * whether to offer a share entry.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once when the class loads. It is static so the static nested ThumbnailViewHolder
     * can read it when building context menus.
     */
    private static boolean wallpaperEnabled = !DeviceUtil.isWallpaperDisabled();
    /**
     * Shared by all instances and used only by isParentReachable.
     */
    private static AndromoActivity.ThemeChecker themeChecker = new AndromoActivity.ThemeChecker();
    /**
     * Position whose wallpaper action waits on a permission answer. It is written before the
     * request and read back in onRequestPermissionsResult.
     */
    private int pendingPosition;
    /**
     * True from just before a direct WallpaperManager.setStream call until the change broadcast
     * arrives or the set fails.
     */
    private boolean wallpaperPending = false;
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, which is why it
     * is a final field and not created per call.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    PhotoIndexAdapter adapter;
    /**
     * Set to 2 before requesting permission. onRequestPermissionsResult acts only on code 2.
     */
    int permissionRequestCode;

    private Uri copyAssetToGallery(int position, boolean isWallpaper) {
        // get asset path
        String newWallpaperPath = getAssetPath(position);
        Uri assetUri = newWallpaperPath != "" ? Uri.parse(newWallpaperPath) : null;

        if (assetUri != null) {
            String fileName = assetUri.getLastPathSegment();
            // The extension keeps its leading dot, for example ".png", because uniqueFileUri
            // appends it directly to the base name.
            String fileExt = fileName.substring(fileName.lastIndexOf("."));

            if (isWallpaper) {
                if (fileName == null || "".equals(fileName)) {
                    fileName = "wallpaper";
                    fileExt = ".jpg";
                } else {
                    fileExt = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                }
            } else {
                if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExt = ".jpg";
                }
            }

            File externalWallpaperDir;
            // Below API 8 getExternalStoragePublicDirectory does not exist, so the Pictures path
            // is built by hand from the external storage root.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                externalWallpaperDir = new File(
                        Environment.getExternalStorageDirectory() + File.separator
                                + "Pictures" + File.separator
                                + "Kaligrafic Wallpaper");
            } else {
                externalWallpaperDir = new File(
                        Environment
                                .getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES
                                ), File.separator + "Kaligrafic Wallpaper");
            }

            // If the folder cannot be created, opening the output file below throws an
            // IOException, and the catch deletes the file and reports the failure.
            if (!externalWallpaperDir.exists()) {
                externalWallpaperDir.mkdirs();
            }

            String newFileUri = externalWallpaperDir.getAbsolutePath();
            if (newFileUri != null) {
                newFileUri = uniqueFileUri(newFileUri, fileName, fileExt);
            }

            Uri newFileResultUri = newFileUri != null ? Uri.parse(newFileUri) : null;
            File newFilePath = newFileResultUri != null ? new File(newFileResultUri.getPath()) : null;

            if (newFilePath != null) {
                try {
                    // AssetManager.openFd works only for assets stored uncompressed in the
                    // package; a compressed asset makes it throw, and that lands in the catch.
                    AssetFileDescriptor fileDescriptor = getResources().getAssets().openFd(newWallpaperPath);
                    copyAssetToFile(fileDescriptor, newFilePath);
                    // Asks the media scanner to index the new file so gallery apps can see it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            newFileResultUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    newFilePath.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }

            // Returned whether or not the copy succeeded. Callers detect failure later, when the
            // file turns out to be missing.
            return newFileResultUri;
        }
        return null;
    }

    private static Uri insertImageIntoMediaStore(Context context, File file) {
        String filename = file.getAbsolutePath();

        String[] projection = { MediaStore.Images.Media._ID };

        // Match on the file path
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[] { filename };
        Cursor c = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
                        selectionArgs, null);

        // Only the first matching row is used; any duplicate rows for the same path are ignored.
        if ((c != null) && (c.moveToFirst())) {
            // We found the ID.
            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
            c.close();

            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            // File not found in media store DB
            if (c != null) {
                c.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filename);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return null;
    }

    /**
     * Probes dir for name plus extension and appends 1, 2, 3 and so on to the base name until no
     * file of that name exists. For example, wallpaper.jpg, then wallpaper1.jpg, then
     * wallpaper2.jpg. Only existence is checked, so the chosen name is free only at the moment of
     * the probe.
     */
    private static String uniqueFileUri(String dir, String fileName, String fileExt) {
        String name = fileName;

        // make sure the new file doesn't already exist
        File newFileName = new File(dir, name + fileExt);
        int count = 0;
        while (newFileName.exists()) {
            count++;
            name = fileName + count;
            newFileName = new File(dir, name + fileExt);
        }
        return "file://" + dir + File.separator + name + fileExt;
    }

    /**
     * Streams the asset bytes into dstFile through an 8 KB buffer, creating or overwriting the
     * file. Errors are printed and rethrown so the caller can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File dstFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {

            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));

            // Copy the bits from input stream to output stream
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at end of stream and may fill less than the buffer, so only len
            // bytes are written each pass.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

    /**
     * Maps a list position to the asset path "Photogallery_1615380185_9e63f3dfdc/gallery_0/<name>"
     * using the photo_files array. Positions come from the adapter, which lists the
     * photo_index_files array, so a position names the same picture only if both arrays keep the
     * same order. A position outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int position) {
        String path = "";
        Resources resources = getResources();
        String[] fileNames = resources.getStringArray(R.array.Photogallery_1615380185_9e63f3dfdc_photo_files);
        if (fileNames[position] != "") {
            path = "Photogallery_1615380185_9e63f3dfdc" + File.separator + "gallery_0" + File.separator + fileNames[position];
        }
        return path;
    }

    /**
     * Reached once write permission is known to be granted. Below API 9, unless WallpaperHelper
     * asks for the chooser, the asset is streamed straight into WallpaperManager; otherwise the
     * chooser path in shareOrSetWallpaper is used.
     */
    private void setWallpaperFromAsset(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        // get asset path
        String newWallpaperPath = getAssetPath(position);
        Uri assetUri = newWallpaperPath != "" ? Uri.parse(newWallpaperPath) : null;

        if (assetUri != null) {
            // set wallpaper
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useSetAsChooser()) {
                try {
                    // Raised before setStream so that the change broadcast, which can follow right
                    // after, finds the flag set and shows the success toast.
                    wallpaperPending = true;
                    InputStream wallpaperStream = getResources().getAssets().open(
                            newWallpaperPath);
                    WallpaperManager.getInstance(this).setStream(wallpaperStream);
                    wallpaperStream.close();
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    // Cleared on failure so a later wallpaper change made elsewhere does not show
                    // a false success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            } else {
                shareOrSetWallpaper(position);
            }
        }
    }

    // open the "set as" chooser for the image, or set the wallpaper directly if no activity handles it
    private void shareOrSetWallpaper(int position) {
        // Guarded again because this method is also reachable directly from
        // setWallpaperFromAsset's else branch.
        if (!wallpaperEnabled) {
            return;
        }
        // get asset path
        String newWallpaperPath = getAssetPath(position);
        Uri assetUri = newWallpaperPath != "" ? Uri.parse(newWallpaperPath) : null;

        // The copy is called with isWallpaper equal to wallpaperEnabled, which is true past the
        // guard, so the gallery file is always named "wallpaper". Its path is then turned into a
        // MediaStore content Uri that other apps can be granted.
        if (assetUri != null) {
            // copy asset file to public directory
            Uri imageUri = copyAssetToGallery(position, wallpaperEnabled);
            // create content uri from file
            Uri contentUri = insertImageIntoMediaStore(this, new File(
                    imageUri.getPath()));

            // With no content Uri, for example after a failed copy, nothing further happens; the
            // copy step has already shown the failure toast.
            if (contentUri != null) {
                // get intent for set wallpaper
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                // ACTION_ATTACH_DATA with an image type is the platform "set as" action. The same
                // type is repeated in the "mimeType" extra.
                intent.setDataAndType(contentUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Grants the chosen app access to the content Uri, which it could not otherwise
                // read.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                final Intent chooserIntent = Intent.createChooser(intent,
                        getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                // start intent for set wallpaper
                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    // Reached only when no activity can handle the chooser. WallpaperHelper's
                    // fallback comes first; otherwise the asset is set directly, as on old
                    // platforms.
                    if (WallpaperHelper.hasWallpaperFallback()) {
                        WallpaperHelper.openWallpaperFallback(this);
                    } else {
                        // set wallpaper
                        InputStream wallpaperStream = null;
                        try {
                            if (newWallpaperPath != "") {
                                wallpaperPending = true;
                                wallpaperStream = getResources().getAssets().open(newWallpaperPath);
                                WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                wallpaperStream.close();
                                getActivityTitleForAnalytics();
                            }
                        } catch (IOException ex) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                        } catch (NullPointerException ex) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the detail activity by class name at runtime and starts it with the tapped position
     * in the "index_position" extra. CLEAR_TOP removes any activities above an existing instance
     * of it in the task. If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void openPhotoDetail(final int position) {
        try {
            Class contentClass = Class.forName("com.dalbenix.wallpaper.islamic.background.Photogallery_1615380185_9e63f3dfdc_Content");
            final Intent photoDetail = new Intent(this, contentClass);
            photoDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            photoDetail.putExtra("index_position", position);
            ActivityNavigator.start(this, photoDetail);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1615380185_9e63f3dfdc_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        return false;
    }

    /**
     * Up navigation is offered only when the current theme is the material one.
     */
    @Override
    protected boolean isParentReachable() {
        return themeChecker.isTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id holds the adapter position recorded in onCreateContextMenu, and the group id
     * picks the action: 1 sets a wallpaper, 3 shares. An id of -1 is RecyclerView.NO_POSITION,
     * meaning the row was detached when the menu was built, so such items go to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                if (!wallpaperEnabled) {
                    break;
                }
                // Both values are stored before any asynchronous permission request, because the
                // answer arrives later in onRequestPermissionsResult with only the request code.
                permissionRequestCode = 2;
                pendingPosition = position;
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The rationale flag is true after an earlier denial. The dialog explains the
                    // need first, and only its OK button repeats the request; Cancel reaches the
                    // same listener but does nothing.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String msg = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener onClickRequestPermission = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1615380185_9e63f3dfdc.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(this)
                                .setMessage(msg)
                                .setPositiveButton(android.R.string.ok, onClickRequestPermission)
                                .setNegativeButton(android.R.string.cancel, onClickRequestPermission)
                                .create().show();
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionRequestCode);
                    }
                } else {
                    // Permission is already held, so the wallpaper is set immediately.
                    setWallpaperFromAsset(pendingPosition);
                }
                break;
            // No menu entry is ever added with group 2, so this case only returns true.
            case 2:
                break;
            case 3:
                if (!shareEnabled) {
                    break;
                }
                // Shares the packaged asset directly, without copying it. The asset path is
                // appended as the path of a content Uri under the app's asset provider authority,
                // for example
                // ".../FileAssetProvider/Photogallery_1615380185_9e63f3dfdc/gallery_0/x.jpg".
                Intent shareChooser = null;
                if (shareEnabled) {
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String newWallpaperPath = getAssetPath(position);
                    if (newWallpaperPath != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                "content://com.dalbenix.wallpaper.islamic.background.provider.FileAssetProvider/"
                                        + newWallpaperPath));
                        shareChooser = Intent.createChooser(shareIntent,
                                getString(R.string.share_using));
                    }
                }
                if (shareChooser != null) {
                    startActivity(shareChooser);
                    break;
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Handled groups return true even when nothing was launched, such as an empty asset path.
        return true;
    }

    /**
     * Registers the wallpaper receiver, then sizes the grid. The shorter screen side is split into
     * thirds, the longer side gets as many columns of that width as fit (rounded up), and the
     * width is then shrunk so the columns fill the screen exactly. On a 1080x1920 portrait screen,
     * min(360, 640) = 360 and 1080/360 = 3 columns of 360. In landscape 1920x1080, 1920/360 = 5 is
     * below 5.33, so there are 6 columns of 320.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, intentFilter);
        // themeId starts at -1, so the theme is read from LayoutSettings only on the first create
        // of this instance.
        if (themeId == -1) {
            themeId = LayoutSettings.getThemeId(this);
        }
        setToolbarTitle(R.string.Photogallery_1615380185_9e63f3dfdc_activity_title);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            columnWidth = Math.min(display.getWidth() / 3,
                    display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (double) display.getWidth() / columnWidth) {
                columnCount++;
            }
            columnWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            // The default label sits on case 0, so any layoutType other than 1 gives a
            // single-column list. The field is 1, so a grid is built.
            switch (layoutType) {
                default:
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // columnWidth is passed as the thumbnail size, and the view holder makes each
            // thumbnail that many pixels square.
            adapter = new PhotoIndexAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // Spacing is added only between grid cells, not between list rows.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);

            this.recyclerView = recyclerView;
        }
        // The content banner is requested here and again from onDelayedAdLoad.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBanner.loadBanner(this, adLayout, AdUnits.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBanner.loadBanner(this, adLayout, AdUnits.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only request code 2 is handled here. An empty grantResults array, which occurs when the
     * request is interrupted, is treated as not granted, so nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAsset(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Filled in by onCreate from the display size and used for the grid column count and the
     * thumbnail size.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    private int layoutType = 1;

    /**
     * -1 marks "not loaded yet" for the lazy theme lookup in onCreate.
     */
    int themeId = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int lastPosition = -1;


    /**
     * Supplies one thumbnail row per entry of the photo_index_files array and loads each thumbnail
     * image through the shared ImageLoader.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        Resources resources;
        String[] fileNames;
        int fileListResId = R.array.Photogallery_1615380185_9e63f3dfdc_photo_index_files;
        private int thumbSize;
        private PhotoClickListener clickListener;

        public PhotoIndexAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.fileNames = resources.getStringArray(fileListResId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        /**
         * Turns a tap into openPhotoDetail and a long press into a context menu. Both carry the
         * holder's current adapter position.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public ThumbnailViewHolder(final View view, int thumbSize, PhotoClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // The context menu listener is attached only when at least one action is enabled,
                // so an empty menu is never shown.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                ImageView thumbnail = view.findViewById(R.id.thumbnail);
                this.thumbnail = thumbnail;

                if (thumbnail != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(params);
                }

            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // Can be RecyclerView.NO_POSITION (-1) if the row was removed after the touch;
                    // it is passed on unchanged.
                    int i = getAdapterPosition();
                    clickListener.openPhotoDetail(i);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position is stored as the menu item id, and groups 1 and 3 are decoded again
                // by onContextItemSelected in the activity.
                int id = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, id, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, id, 0, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        /**
         * Builds the same folder path as getAssetPath, but from the index array. The tag records
         * which asset this view is waiting for and is set anew on every bind of a recycled holder.
         * When the loader returns a drawable at once, it is shown and the tag is cleared.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder thumbHolder = (ThumbnailViewHolder) holder;
            if (thumbHolder == null || thumbHolder.thumbnail == null) {
                return;
            }

            String assetPath = "Photogallery_1615380185_9e63f3dfdc" + File.separator + "gallery_0" + File.separator + fileNames[position];
            ThumbnailRequest request = new ThumbnailRequest(thumbHolder.thumbnail, assetPath);
            thumbHolder.thumbnail.setTag(assetPath);
            BitmapDrawable drawable =
                    imageLoader.getDrawable(assetPath, request);
            if (drawable != null) {
                thumbHolder.thumbnail.setImageDrawable(drawable);
                thumbHolder.thumbnail.setTag(null);
            }
        }


        /**
         * The adapter's thumbSize and listener are handed to each new holder, so every row shares
         * the same size and click target.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View entry = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailViewHolder(entry, this.thumbSize, clickListener);
        }
    }

    /**
     * An inner (non-static) class, so it can read and clear the activity's wallpaperPending. A
     * wallpaper change that arrives while the flag is down shows no toast.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {

            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

}
