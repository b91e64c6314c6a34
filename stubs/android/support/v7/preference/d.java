// Stand-in for the preference library's manager under the name the code uses; it hands on to the
// framework's default SharedPreferences.
package android.support.v7.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class d {
    private d() {
    }

    public static SharedPreferences a(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
