package com.dalbenix.wallpaper.islamic.background;

/**
 * The largest bitmap the GPU draws, as MaxTextureSizeLinearLayout records it; photos are decoded
 * no larger. Until a hardware-accelerated canvas reports it, the size that GPUs commonly take.
 */
public final class MaxTextureSize {

    public static int maxWidth = 2048;
    public static int maxHeight = 2048;

    private MaxTextureSize() {
    }
}
