package com.mivorio.dev337735.app744212;

import java.util.HashMap;
import java.util.Map;

/**
 * On launch, records the package name and sends an app_launch event that carries the same name.
 */
final class FlurryLaunchListener implements com.flurry.android.b {
    @Override
    public final void a() {
        com.flurry.android.a.a("package_name", "com.mivorio.dev337735.app744212");

        Map<String,String> map = new HashMap<String,String>();
        map.put("package_name", "com.mivorio.dev337735.app744212");
        com.flurry.android.a.a("app_launch", map);
    }
}
