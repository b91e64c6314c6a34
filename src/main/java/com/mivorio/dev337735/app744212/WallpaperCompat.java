/*
 * Chooses how a picture becomes wallpaper: the set-as chooser is always used, and
 * ACTION_SET_WALLPAPER serves as the fallback.
 */
package com.mivorio.dev337735.app744212;

import android.app.Activity;
import android.content.Intent;

/** How a picture is set as wallpaper on this device. */
final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /** Whether the "set as" chooser is used rather than setting the wallpaper directly. */
    static boolean useSetAsChooser() {
        return true;
    }

    /** Whether an app takes ACTION_SET_WALLPAPER; read through the context AdManager keeps. */
    static boolean hasFallbackHandler() {
        // False until AdManager.getInterstitialHelper has stored the application context, even on
        // a device with a wallpaper app.
        return InterstitialHelperBase.appContext != null
                && new Intent(Intent.ACTION_SET_WALLPAPER)
                        .resolveActivity(InterstitialHelperBase.appContext.getPackageManager()) != null;
    }

    static void launchFallbackHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
