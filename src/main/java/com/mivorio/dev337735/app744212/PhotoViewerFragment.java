/*
 * Shows one picture with its title and caption as a pager page. The texts and the caption flag
 * live in the fragment's arguments so they survive recreation; the ImageCache is only a plain
 * field. onCreateView tags the photo view with its asset path before asking the cache, so a
 * ThumbnailTask that finishes later sets the picture only on a view still showing that asset.
 */
package com.mivorio.dev337735.app744212;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/** One page of a photo screen: the picture with its title and caption. */
public class PhotoViewerFragment extends Fragment {
    public PhotoView photoView;
    private View captionLayout;
    private ImageCache imageCache;

    /**
     * Pages must be made here, because setCaptionVisibility calls getArguments() without a null
     * check.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean showCaption, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString("assetPath", assetPath);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("showCaption", showCaption);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        photoView = (PhotoView) view.findViewById(R.id.photo);
        captionLayout = view.findViewById(R.id.captionLayout);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString("caption"));
        // INVISIBLE rather than GONE keeps the caption's space in the layout, so toggling it does
        // not change the layout.
        captionLayout.setVisibility(args.getBoolean("showCaption") ? View.VISIBLE : View.INVISIBLE);

        // A page the pager restored after the screen was recreated was not handed a store.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String assetPath = args.getString("assetPath");
        photoView.setTag(assetPath);
        // When the picture is not cached this returns null, and the task sets the picture once it
        // is decoded.
        BitmapDrawable drawable = imageCache.loadThumbnail(assetPath, new ThumbnailTask(photoView, assetPath));
        if (drawable != null) {
            photoView.setImageDrawable(drawable);
        }

        // A long press on the picture opens the host screen's context menu.
        getActivity().registerForContextMenu(photoView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment does not keep the old views; setCaptionVisibility takes a null
        // caption layout to mean there is no view.
        photoView = null;
        captionLayout = null;
    }

    /** Shows or hides the title and caption, fading them when animate is set. */
    public void setCaptionVisibility(boolean show, boolean animate) {
        getArguments().putBoolean("showCaption", show);
        // Before onCreateView or after onDestroyView, only the arguments change, and the next view
        // reads them.
        if (captionLayout == null) {
            return;
        }
        captionLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (animate) {
            Animation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // The visibility is already final; the 300 ms animation only fades the caption in or
            // out.
            fade.setDuration(300);
            captionLayout.post(new AnimationStarter(captionLayout, fade));
        }
    }
}
