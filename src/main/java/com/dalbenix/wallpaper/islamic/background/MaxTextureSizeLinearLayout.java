package com.dalbenix.wallpaper.islamic.background;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * This class is needed to obtain the maximum texture size of the GPU.
 */
public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // By default, a custom view does not draw, so we need to enable the drawing explicitly
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // By default, a custom view does not draw, so we need to enable the drawing explicitly
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The canvas maximum-bitmap calls exist from API 14; older devices leave MaxTextureSize
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Only a hardware-accelerated canvas reports the GPU texture limit.
            if (canvas.isHardwareAccelerated()) {

                int width = canvas.getMaximumBitmapWidth();
                int height = canvas.getMaximumBitmapHeight();

                MaxTextureSize.maxWidth = width;
                MaxTextureSize.maxHeight = height;
            }
        }

        // Drawing is turned off after the first pass, so later passes skip onDraw. A first pass
        // without acceleration leaves the limits unread.
        setWillNotDraw(true);
    }

}
