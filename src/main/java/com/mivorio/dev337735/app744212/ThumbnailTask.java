/*
 * Loads one asset picture for an ImageView in the background. The constructor fixes the target
 * size from the view's layout width or from the screen, and that size together with the path forms
 * the cache key. doInBackground reads the bounds, picks a sample size and decodes; onPostExecute,
 * on the main thread, stores the result and sets it only on a view that still matches.
 */
package com.mivorio.dev337735.app744212;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread at the view's size, keeps it in ImageCache, and sets it
 * on the view only while the view's tag still names that asset.
 */
public class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * A weak reference, so a pending task does not keep a closed screen's view alive.
     */
    private final WeakReference<ImageView> viewRef;
    private final Resources resources;
    private final ImageCache store;
    private final String assetPath;
    private final int size;

    public ThumbnailTask(ImageView view, String assetPath) {
        this.viewRef = new WeakReference<ImageView>(view);
        this.resources = view.getResources();
        this.store = ImageCache.getInstance(view.getContext());
        this.assetPath = assetPath;
        // A fixed cell size is in the layout params; a view that fills its parent gets the screen's.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Match-parent and wrap-content widths are negative, so such views use the larger screen
        // side, for example 1920 on a 1080x1920 screen.
        this.size = params != null && params.width > 0 ? params.width
                : Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    String cacheKey() {
        // Each size gets its own entry: "a.jpg@300" and "a.jpg@1920" are kept apart.
        return assetPath + "@" + size;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            // The largest power-of-two reduction that keeps the shorter side at the wanted size.
            options.inSampleSize = 1;
            // Example: a 4000x3000 picture at size 1080 stops at 2, since 3000/2 is 1500 but
            // 3000/4 is 750, and it decodes to 2000x1500.
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // Each decode opens the asset again, because the bounds pass has already read the stream.
        InputStream in = resources.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        store.put(cacheKey(), drawable);
        ImageView view = viewRef.get();
        if (view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
