package com.dalbenix.wallpaper.islamic.background;

/**
 * Told when a gallery thumbnail is tapped.
 */
public interface PhotoClickListener {

    void openPhotoDetail(int position);
}
