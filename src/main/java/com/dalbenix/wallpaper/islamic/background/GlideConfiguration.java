/*
 * A Glide module that changes only the bitmap decode format; registerComponents adds nothing, so
 * Glide keeps its default loaders.
 */
package com.dalbenix.wallpaper.islamic.background;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Decodes to ARGB_8888, which keeps alpha at 4 bytes per pixel.
        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
