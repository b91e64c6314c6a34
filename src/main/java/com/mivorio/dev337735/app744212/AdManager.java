/*
 * Decides for each screen whether its ad slot is shown, and keeps one shared interstitial helper.
 * loadAd first makes sure the helper exists, then asks the screen and the banner handler, and sets
 * the slot's visibility from the answer. getInterstitialHelper also registers the audio receiver
 * once on the application context, which WallpaperCompat later reads. requestNextInterstitial does
 * nothing until that helper exists.
 */
package com.mivorio.dev337735.app744212;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Fills each screen's ad slot through the handler of its placement, and holds the one interstitial
 * helper. No ad network is configured, so the handlers are the null ones.
 */
public final class AdManager {
    private static final AdHandler bannerHandler = new NullBannerHandler();
    private static final AdHandler interstitialHandler = new NullInterstitialHandler();
    private static InterstitialHelperBase interstitialHelper;

    private AdManager() {
    }

    /** Shows the placement's ad in the slot when the screen and the handler allow, else hides it. */
    public static void loadAd(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        // Called before the null check, so even a screen without a slot creates the helper and
        // registers the audio receiver.
        getInterstitialHelper(activity);
        if (layout == null) {
            return;
        }
        // BANNER and CONTENT placements share the banner handler.
        AdHandler handler = bannerHandler;
        // Short-circuits: showAdIn is reached only for a MivorioActivity that wants ads and an
        // enabled handler, and any false answer leaves the slot GONE, taking no layout space.
        boolean shown = activity instanceof MivorioActivity && ((MivorioActivity) activity).shouldShowAds()
                && handler.isAdEnabled() && handler.showAdIn(activity, layout, 0);
        layout.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** The interstitial helper; made, with the audio receiver registered, on first use. */
    static synchronized InterstitialHelperBase getInterstitialHelper(Context context) {
        // The method is synchronized, so two callers cannot make two helpers or register the
        // receiver twice.
        if (interstitialHelper == null) {
            interstitialHelper = new Interstitial(interstitialHandler);
        }
        if (InterstitialHelperBase.audioReceiver == null) {
            // The application context is kept rather than the caller's, so the static field does
            // not hold a screen after it closes.
            InterstitialHelperBase.appContext = context.getApplicationContext();
            InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            // The same action the receiver checks.
            IntentFilter filter = new IntentFilter("");
            // The overload that takes a flag exists from API 33 on; older versions only have the
            // two-argument form.
            if (Build.VERSION.SDK_INT >= 33) {
                InterstitialHelperBase.appContext.registerReceiver(InterstitialHelperBase.audioReceiver, filter,
                        Context.RECEIVER_EXPORTED);
            } else {
                InterstitialHelperBase.appContext.registerReceiver(InterstitialHelperBase.audioReceiver, filter);
            }
        }
        return interstitialHelper;
    }

    /** Asks the interstitial helper to load the next ad, when it is enabled. */
    static void requestNextInterstitial() {
        InterstitialHelperBase helper = interstitialHelper;
        if (helper != null && helper.isReady()) {
            helper.load();
        }
    }

    /** The interstitial helper whose answers come from the interstitial handler. */
    private static final class Interstitial extends InterstitialHelperBase {
        private final AdHandler handler;
        private int state = AdState.IDLE;

        Interstitial(AdHandler handler) {
            this.handler = handler;
        }

        @Override
        protected boolean canShowAd(Activity showingFrom) {
            // Passes no layout, since an interstitial has no slot view.
            return isReady() && handler.isAdReady(showingFrom, null);
        }

        @Override
        protected int getAdState() {
            return state;
        }

        @Override
        protected boolean isReady() {
            // enabled is the helper's own inherited switch; both it and the handler must agree
            // before anything loads or shows.
            return enabled && handler.isAdEnabled();
        }

        @Override
        protected boolean isLoaded() {
            // With no screen at hand both arguments are null, so the handler has to accept nulls
            // here.
            return isReady() && handler.isAdReady(null, null);
        }

        @Override
        protected void load() {
            state = isReady() ? AdState.LOADING : AdState.IDLE;
        }
    }
}
