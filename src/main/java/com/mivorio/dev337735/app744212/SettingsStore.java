package com.mivorio.dev337735.app744212;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/** Keeps the decoded pictures, by asset path and size, within an eighth of the app's memory. */
public final class SettingsStore {
    private static SettingsStore instance;

    private final LruCache<String, BitmapDrawable> cache;

    private SettingsStore() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, BitmapDrawable>(maxKb) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    /** The kept picture for the task's asset and size, or null after starting the task to decode it. */
    public BitmapDrawable loadThumbnail(String assetPath, ThumbnailTask task) {
        BitmapDrawable drawable = cache.get(task.cacheKey());
        if (drawable == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String key, BitmapDrawable drawable) {
        cache.put(key, drawable);
    }
}
