/*
 * Banner AdHandler that never shows anything: it reports the ad as not ready and not enabled, and
 * a show request as failed.
 */
package com.mivorio.dev337735.app744212;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullBannerHandler extends AdHandler {
    @Override
    protected final boolean isAdReady(Activity activity, View layout) {
        return false;
    }

    @Override
    public final boolean showAdIn(Activity activity, ViewGroup adContainer, int options) {
        return false;
    }

    @Override
    protected final boolean isAdEnabled() {
        return false;
    }

    @Override
    protected final int getAdLayoutId() {
        // Zero is not a valid resource id, so this handler has no layout to inflate.
        return 0;
    }
}
