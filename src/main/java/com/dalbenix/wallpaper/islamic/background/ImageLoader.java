package com.dalbenix.wallpaper.islamic.background;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's image loader, one per app. It keeps the photos it has decoded, by asset and size, and
 * decodes the others off the main thread.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final AssetManager assets;
    private final Resources resources;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    /** Holds decoded photos up to an eighth of the heap, by their bytes. */
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageLoader(Context context) {
        assets = context.getAssets();
        resources = context.getResources();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the photo at once when it is kept at the request's size. Otherwise it returns null,
     * decodes the photo off the main thread, keeps it and hands it to the request.
     */
    public BitmapDrawable getDrawable(final String assetPath, final ThumbnailRequest request) {
        final String key = assetPath + '@' + request.width + 'x' + request.height;
        BitmapDrawable drawable = drawables.get(key);
        if (drawable != null) {
            return drawable;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final BitmapDrawable loaded = new BitmapDrawable(resources, decode(assetPath, request.width, request.height));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            drawables.put(key, loaded);
                            request.onImageReady(loaded);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        return null;
    }

    /**
     * Decodes the asset at the smallest power-of-two scale that still covers width x height, then
     * scales it down further while it exceeds MaxTextureSize.
     */
    private Bitmap decode(String assetPath, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = assets.open(assetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        while (options.outWidth / sampleSize > MaxTextureSize.maxWidth || options.outHeight / sampleSize > MaxTextureSize.maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        try (InputStream in = assets.open(assetPath)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
