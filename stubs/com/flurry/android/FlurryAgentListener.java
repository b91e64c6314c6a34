// Stand-in for the Flurry SDK's session listener (an analytics service, not rebuilt): called when a
// new session starts.
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
