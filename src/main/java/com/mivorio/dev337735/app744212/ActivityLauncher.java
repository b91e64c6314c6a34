/*
 * Starts a screen only after the interstitial helper's show flow hands back control, so every
 * screen change made through here passes the interstitial step first.
 */
package com.mivorio.dev337735.app744212;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher {
    private ActivityLauncher() {
    }

    /** Starts the screen once the interstitial ad flow is over (at once while no ad is loaded). */
    static void launch(final Activity activity, final Intent intent) {
        AdManager.getInterstitialHelper(activity).show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
