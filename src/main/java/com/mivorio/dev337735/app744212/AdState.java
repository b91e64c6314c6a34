/*
 * Integer codes for the interstitial flow, read through getAdState and set by load.
 */
package com.mivorio.dev337735.app744212;

/** States of the interstitial ad flow. */
final class AdState {
    static final int IDLE = 0;
    static final int LOADING = 1;
    static final int SHOWN = 2;
    static final int FAILED = 3;

    private AdState() {
    }
}
