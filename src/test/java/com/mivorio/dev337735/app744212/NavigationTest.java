/*
 * Tests navigation between the app's sections: the themes of grid and detail screens, the options
 * menu that lists every section except the open one, the up button on photo screens, and the
 * analytics switch. itemTitled() finds a menu item by its visible title. A null result is how the
 * tests show that a section is missing from its own menu.
 */
package com.mivorio.dev337735.app744212;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static MenuItem itemTitled(Activity activity, String title) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    @Test
    public void startUsesUnpinnedThemeAndDetailScreensPinned() {
        Activity grid = Robolectric.buildActivity(Gallery128098.class).setup().get();
        assertEquals(R.style.DetailOverrides_UnpinnedNoImage, grid.getThemeResId());
        assertEquals("Photos", grid.getActionBar().getTitle().toString());
        assertNotNull(grid.findViewById(R.id.recycler));

        Activity photo = Robolectric.buildActivity(Gallery128099_Content.class).setup().get();
        assertEquals(R.style.DetailOverrides_PinnedNoImage, photo.getThemeResId());
    }

    @Test
    public void sectionsOpenFromTheMenuExceptTheOpenOne() {
        Activity grid = Robolectric.buildActivity(Gallery128098.class).setup().get();
        assertNull(itemTitled(grid, "Photos"));

        // "More Photos" is handled (returns true) and starts Gallery128099. Html74245's menu lacks
        // "Articles", which is its own section.
        assertTrue(grid.onOptionsItemSelected(itemTitled(grid, "More Photos")));
        assertEquals(Gallery128099.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Activity html = Robolectric.buildActivity(Html74245.class).setup().get();
        assertNull(itemTitled(html, "Articles"));
        html.onOptionsItemSelected(itemTitled(html, "Photos"));
        assertEquals(Gallery128098.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The store section is no screen: it runs its link.
        html.onOptionsItemSelected(itemTitled(html, "More Apps"));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://"));
    }

    @Test
    public void upOnPhotoScreenGoesBack() {
        // Photo screens show the up arrow, and home finishes them; the grid screen has no up flag.
        Activity photo = Robolectric.buildActivity(Gallery128098_Content.class).setup().get();
        ActionBar bar = photo.getActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(shadowOf(photo).clickMenuItem(android.R.id.home));
        assertTrue(photo.isFinishing());

        Activity grid = Robolectric.buildActivity(Gallery128098.class).setup().get();
        assertEquals(0, grid.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void analyticsSwitchSavesAndHandsOnTheOptOut() {
        // The switch starts checked with the library opt-out off. The first toggle unchecks it,
        // saves false (readOptOut returns the saved switch), sets the library opt-out and drops
        // later events. The second toggle reverses both.
        Activity grid = Robolectric.buildActivity(Gallery128098.class).setup().get();
        MenuItem item = shadowOf(grid).getOptionsMenu().findItem(R.id.enable_analytics);
        assertTrue(item.isCheckable());
        assertTrue(item.isChecked());
        assertFalse(GoogleAnalytics.getInstance(app).getAppOptOut());

        assertTrue(grid.onOptionsItemSelected(item));
        assertFalse(item.isChecked());
        assertFalse(AnalyticsTracker.readOptOut(app));
        assertTrue(GoogleAnalytics.getInstance(app).getAppOptOut());
        GAServiceManager.getInstance().hits.clear();
        AnalyticsTracker.sendEvent("Photo", "Share", null);
        assertTrue(GAServiceManager.getInstance().hits.isEmpty());

        grid.onOptionsItemSelected(item);
        assertTrue(AnalyticsTracker.readOptOut(app));
        assertFalse(GoogleAnalytics.getInstance(app).getAppOptOut());
    }
}
