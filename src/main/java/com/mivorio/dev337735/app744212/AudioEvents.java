/*
 * Lists the audio states; AdsTest sends one by its name in a broadcast.
 */
package com.mivorio.dev337735.app744212;

final class AudioEvents {
    private AudioEvents() {
    }

    /** The state an audio broadcast reports. */
    enum AudioState {
        Paused
    }
}
