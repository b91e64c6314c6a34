/*
 * Flurry session-start listener that tags each new session with the package name and logs an
 * "app_launch" event carrying the same property.
 */
package com.mivorio.dev337735.app744212;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.HashMap;
import java.util.Map;

final class FlurryLaunchListener implements FlurryAgentListener {
    @Override
    public final void onSessionStarted() {
        FlurryAgent.addSessionProperty("package_name", "com.mivorio.dev337735.app744212");

        Map<String,String> map = new HashMap<String,String>();
        map.put("package_name", "com.mivorio.dev337735.app744212");
        FlurryAgent.logEvent("app_launch", map);
    }
}
