package com.dalbenix.wallpaper.islamic.background;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A photo wanted for an ImageView, at the size its layout params give (the largest texture where
 * they give none).
 */
public class ThumbnailRequest {

    private final ImageView view;
    private final String assetPath;
    final int width;
    final int height;

    public ThumbnailRequest(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        width = params != null && params.width > 0 ? params.width : MaxTextureSize.maxWidth;
        height = params != null && params.height > 0 ? params.height : MaxTextureSize.maxHeight;
    }

    /**
     * Shows the photo only while the view's tag still names this asset, so a view that was reused
     * for another photo keeps it.
     */
    void onImageReady(BitmapDrawable drawable) {
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
