/*
 * Holds one process-wide LRU cache of decoded pictures keyed by ThumbnailTask.cacheKey.
 * loadThumbnail returns a cached picture or starts the task, and the task later stores its result
 * through put.
 */
package com.mivorio.dev337735.app744212;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/** Keeps the app's decoded pictures, by asset path and size, within an eighth of its memory. */
public final class ImageCache {
    private static ImageCache instance;

    private final Context appContext;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(Context appContext) {
        this.appContext = appContext;
        // The budget and sizeOf are both in kilobytes: with a 256 MB heap limit the cache holds
        // 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, BitmapDrawable>(maxKb) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the instance and drops every kept picture.
        if (instance == null || instance.appContext != appContext) {
            instance = new ImageCache(appContext);
        }
        return instance;
    }

    /** The kept picture for the task's asset and size, or null after starting the task to decode it. */
    public BitmapDrawable loadThumbnail(String assetPath, ThumbnailTask task) {
        BitmapDrawable drawable = cache.get(task.cacheKey());
        if (drawable == null) {
            // An AsyncTask can run only once, so callers pass a new task on each call; when the
            // picture is cached, the task is left unstarted.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String key, BitmapDrawable drawable) {
        cache.put(key, drawable);
    }
}
