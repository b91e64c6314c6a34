/*
 * Holds the store and wallpaper flags that other code reads, and turns store links into the app
 * ids and Samsung links built from them. Every open method ends in openExternal, which throws when
 * no app takes the link. openMarketLink answers that by trying the web link and then showing a
 * toast, while handOffUrl returns false.
 */
package com.mivorio.dev337735.app744212;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * The build's store and wallpaper flags (a Google Play build) and the helpers that open links in
 * other apps.
 */
public final class AdUtils {
    /**
     * Package-private and not final, so code in this package can change them; the getters always
     * read the current value.
     */
    static boolean wallpaperDisabled = false;
    static boolean amazonStore = false;
    static boolean samsungStore = false;

    private AdUtils() {
    }

    public static boolean isWallpaperDisabled() {
        return wallpaperDisabled;
    }

    public static boolean isAmazonStore() {
        return amazonStore;
    }

    public static boolean isSamsungStore() {
        return samsungStore;
    }

    /** The id= value of a "details?id=..." store link, or "" if it has none. */
    public static String getAmazonAppId(String sublink) {
        String id = null;
        if (sublink != null && sublink.startsWith("details?")) {
            id = Uri.parse("market://" + sublink).getQueryParameter("id");
        }
        return id != null ? id : "";
    }

    /** A Samsung Apps link for the app the store link names, or null if it names none. */
    public static String getSamsungLink(Context context, String sublink) {
        String id = getAmazonAppId(sublink);
        return id.length() > 0 ? "samsungapps://ProductDetail/" + id : null;
    }

    /** Views link; if no app takes it, webLink; if none takes that either, shows an error toast. */
    public static void openMarketLink(Context context, String link, String webLink) {
        try {
            openExternal(context, link);
        } catch (ActivityNotFoundException e) {
            try {
                openExternal(context, webLink);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Views url in another app; throws ActivityNotFoundException when no app takes it. */
    public static void openExternal(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed when the context is not an Activity, since starting an activity from any other
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Whether url is a store link, which goes to the store's app. */
    public static boolean isHandOffUrl(String url) {
        // url must not be null; web store links are matched by the play.google.com/store substring
        // anywhere in them.
        return url.startsWith("market:") || url.startsWith("amzn:") || url.startsWith("samsungapps:")
                || url.contains("play.google.com/store");
    }

    /** Opens url in another app; false when no app takes it. */
    public static boolean handOffUrl(Activity activity, String url) {
        try {
            openExternal(activity, url);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
