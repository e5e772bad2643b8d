package com.dalbenix.wallpaper.islamic.background;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption. A long press on the photo
 * opens the viewer's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "caption_visible";

    private ImageLoader loader;
    private View captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, ImageLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        TextView caption = view.findViewById(R.id.caption);
        caption.setText(args.getString(CAPTION));
        caption.setVisibility(args.getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
        captionView = caption;

        ImageView photo = view.findViewById(R.id.photo);
        registerForContextMenu(photo);
        String assetPath = args.getString(ASSET_PATH);
        ThumbnailRequest request = new ThumbnailRequest(photo, assetPath);
        photo.setTag(assetPath);
        // A page the pager restored was made without a loader; the app has only the one.
        if (loader == null) {
            loader = ImageLoader.getInstance(getActivity());
        }
        BitmapDrawable drawable = loader.getDrawable(assetPath, request);
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return view;
    }

    /**
     * Shows or hides the caption: at once on the main thread, otherwise posted to it. A page whose
     * view is not made yet shows the state when it is.
     */
    public void setCaptionVisible(final boolean visible, boolean onMainThread) {
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        final View caption = captionView;
        if (caption == null) {
            return;
        }
        Runnable update = new Runnable() {
            @Override
            public void run() {
                caption.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        };
        if (onMainThread) {
            update.run();
        } else {
            caption.post(update);
        }
    }
}
