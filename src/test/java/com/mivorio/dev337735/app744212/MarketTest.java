/*
 * Tests Market218368.runIntent, which opens the app's store page: the link it starts for the
 * Google Play, Amazon and Samsung builds, the web fallback, the toast when nothing opens, and the
 * analytics event it sends. withSublink() feeds a chosen Market218368_sublink string through the
 * same code path. onlyAppFor() limits which link can start. The AdUtils store flags are static, so
 * resetStore() clears them after every test to keep the Play path the default.
 */
package com.mivorio.dev337735.app744212;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import com.google.analytics.tracking.android.GAServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void resetStore() {
        AdUtils.amazonStore = false;
        AdUtils.samsungStore = false;
    }

    /** A context whose app resources give this store sublink. */
    private Context withSublink(final String sublink) {
        Resources res = app.getResources();
        final Resources changed = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.Market218368_sublink ? sublink : super.getString(id);
            }
        };
        final Context appContext = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return changed;
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return appContext;
            }
        };
    }

    private String opened() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started or the intent carried no data.
        return intent == null ? null : intent.getDataString();
    }

    /** Only this link has an app to view it. */
    private void onlyAppFor(String link) {
        shadowOf(app).checkActivities(true);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "viewer.View";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), info);
    }

    @Test
    public void sectionOpensGooglePlayAndSendsTheMarketEvent() {
        Activity screen = Robolectric.buildActivity(Gallery128098.class).setup().get();
        // The hits are cleared after setup so that the last hit is the Market event, whose action
        // is the link itself.
        GAServiceManager.getInstance().hits.clear();
        new Market218368().runIntent(screen);
        assertEquals("market://details?id=com.mivorio.dev337735.app744212", opened());
        Map<String, String> hit = GAServiceManager.getInstance().hits.get(GAServiceManager.getInstance().hits.size() - 1);
        assertEquals("Market", hit.get("&ec"));
        assertEquals("market://details?id=com.mivorio.dev337735.app744212", hit.get("&ea"));
    }

    @Test
    public void webLinkFormFollowsTheSublinkPrefix() {
        // details and developer sublinks map to http .../store/apps/..., dev maps to https
        // .../store/apps/..., and search maps to .../store/search.
        String[][] cases = {
                {"details?id=a.b", "http://play.google.com/store/apps/details?id=a.b"},
                {"developer?id=Mivorio", "http://play.google.com/store/apps/developer?id=Mivorio"},
                {"dev?id=123", "https://play.google.com/store/apps/dev?id=123"},
                {"search?q=photos", "http://play.google.com/store/search?q=photos"},
        };
        for (String[] c : cases) {
            onlyAppFor(c[1]);
            new Market218368().runIntent(withSublink(c[0]));
            assertEquals(c[1], opened());
        }
    }

    @Test
    public void toastWhenNoAppOpensEitherLink() {
        shadowOf(app).checkActivities(true);
        // No activity resolves either link, so nothing is recorded and the
        // unable_to_open_market_link toast shows.
        new Market218368().runIntent(withSublink("details?id=a.b"));
        assertNull(opened());
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amazonBuildOpensTheAppIdOrShowsTheError() {
        AdUtils.amazonStore = true;
        new Market218368().runIntent(withSublink("details?id=a.b"));
        assertEquals("amzn://apps/a.b", opened());

        new Market218368().runIntent(withSublink("developer?id=Mivorio"));
        assertNull(opened());
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void samsungBuildOpensItsLinkOrNothing() {
        AdUtils.samsungStore = true;
        new Market218368().runIntent(withSublink("details?id=a.b"));
        String link = opened();
        assertTrue(link, link.startsWith("samsungapps://") && link.endsWith("a.b"));

        new Market218368().runIntent(withSublink("developer?id=Mivorio"));
        assertNull(opened());
        assertNull(ShadowToast.getLatestToast());
    }
}
