/*
 * Names the ad slot kinds a screen passes to AdManager.loadAd.
 */
package com.mivorio.dev337735.app744212;

public final class AdConfig {
    private AdConfig() {
    }

    /** Where an ad slot sits on a screen. */
    public enum Placement {
        BANNER,
        CONTENT
    }
}
