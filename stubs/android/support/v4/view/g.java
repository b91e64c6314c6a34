// Stand-in for the support library's menu-item helper that shows a refresh item's loading state;
// no registry serves it under this name. While loading, the item is disabled.
package android.support.v4.view;

import android.view.MenuItem;

public final class g {
    private g() {
    }

    /** Ends the loading state. */
    public static void a(MenuItem item) {
        item.setEnabled(true);
    }

    /** Shows the loading state. */
    public static void b(MenuItem item) {
        item.setEnabled(false);
    }
}
