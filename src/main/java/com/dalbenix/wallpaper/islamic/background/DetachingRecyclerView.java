/*
 * A RecyclerView that releases its adapter once it is detached from its window, after the normal
 * RecyclerView detach work has run.
 */
package com.dalbenix.wallpaper.islamic.background;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null with true removes the current item views and recycles them, so no views
        // from the old adapter stay attached.
        swapAdapter(null, true);
    }
}
