/*
 * The calls AdManager makes to decide whether a slot or an interstitial is enabled and ready, and
 * to fill a container with an ad.
 */
package com.mivorio.dev337735.app744212;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** One ad network's handling of an ad slot. */
public abstract class AdHandler {
    protected abstract boolean isAdReady(Activity activity, View layout);

    public abstract boolean showAdIn(Activity activity, ViewGroup adContainer, int options);

    protected abstract boolean isAdEnabled();

    protected abstract int getAdLayoutId();
}
