/*
 * Checks which analytics hits the app's screens and its AnalyticsTracker, GaTracker and
 * FlurryTracker calls produce. Google Analytics hits are read back as parameter maps from
 * GAServiceManager's shared hits list. Flurry events are read back as "name {params}" strings from
 * FlurryAgent's static lists. All of this is static state that outlives a test, so reset() empties
 * it before every test, along with FlurryAgent's started-context count and AnalyticsTracker's
 * appContext. Lifecycle tests build Gallery128098 through screen() and then inspect EasyTracker's
 * public counters, flags and timestamps.
 */
package com.mivorio.dev337735.app744212;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** The screens and calls that reach the Google Analytics and Flurry stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private static final String PKG = "com.mivorio.dev337735.app744212";
    private Application app;
    private List<Map<String, String>> hits;

    @Before
    public void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // This is the same list object the library appends to, so hits sent later show up here,
        // and clear() empties the library's own list.
        hits = GAServiceManager.getInstance().hits;
        hits.clear();
        FlurryAgent.events.clear();
        FlurryAgent.properties.clear();
        // Zeroing startedContexts and nulling appContext undo a Flurry session or an init left by
        // an earlier test. Without this, eventsSendOnlyAfterInit would find the tracker already
        // initialised, and flurrySendsNothingWithoutSession would find an open session.
        setStatic(FlurryAgent.class, "startedContexts", 0);
        setStatic(AnalyticsTracker.class, "appContext", null);
    }

    /**
     * Writes a static field by reflection, private ones included. The name must match a field
     * declared on c itself, or getDeclaredField throws NoSuchFieldException and every test fails
     * in reset().
     */
    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * setup() runs create, start and resume in one call, so the screen's start hooks have already
     * sent the first appview and opened both sessions.
     */
    private ActivityController<Gallery128098> screen() {
        return Robolectric.buildActivity(Gallery128098.class).setup();
    }

    @Test
    public void screenStartSendsOneAppviewNamedAfterClassAndStartsSession() {
        screen();
        assertEquals(1, hits.size());
        assertEquals("appview", hits.get(0).get("&t"));
        assertEquals(Gallery128098.class.getCanonicalName(), hits.get(0).get("&cd"));
        assertEquals("start", hits.get(0).get("&sc"));
        // activitiesActive counts started screens; it is 1 here, and stop() brings it back to 0.
        assertEquals(1, EasyTracker.getInstance(app).activitiesActive);
    }

    @Test
    public void lastStopWaitsOneSecondBeforeBackground() throws Exception {
        // After the last stop, inForeground stays true for about a second before it switches. The
        // loop polls every 50 ms, at most 100 times (5 s), so a slow background switch still gets
        // its chance. The final check proves at least 1000 ms passed since lastOnStopTime.
        ActivityController<Gallery128098> c = screen();
        EasyTracker tracker = EasyTracker.getInstance(app);
        c.stop();
        assertEquals(0, tracker.activitiesActive);
        assertTrue(tracker.inForeground);
        for (int i = 0; i < 100 && tracker.inForeground; i++) {
            Thread.sleep(50);
        }
        assertFalse(tracker.inForeground);
        assertTrue(System.currentTimeMillis() - tracker.lastOnStopTime >= 1000L);
    }

    @Test
    public void newSessionOnlyAfterTimeout() {
        ActivityController<Gallery128098> c = screen();
        EasyTracker tracker = EasyTracker.getInstance(app);
        c.stop();
        // Forcing inForeground to false skips the one-second wait, so restart() counts as a return
        // from background.
        tracker.inForeground = false;
        c.restart();
        // The return comes within sessionTimeout, so the second appview (index 1) carries no "&sc"
        // session control.
        assertNull(hits.get(1).get("&sc"));
        c.stop();
        tracker.inForeground = false;
        // Moving lastOnStopTime back by sessionTimeout + 1 makes the gap one unit longer than the
        // timeout, so the third appview (index 2) starts a new session.
        tracker.lastOnStopTime -= tracker.sessionTimeout + 1;
        c.restart();
        assertEquals("start", hits.get(2).get("&sc"));
    }

    @Test
    public void screenNameComesFromCachePerClass() {
        // Pre-filling activityNameMap under the canonical class name shows that the screen name is
        // taken from this map before any name is derived from the class.
        EasyTracker.getInstance(app).activityNameMap.put(Gallery128098.class.getCanonicalName(), "Cached");
        screen();
        assertEquals("Cached", hits.get(0).get("&cd"));
    }

    @Test
    public void eventsSendOnlyAfterInit() {
        // Before init() no context is held, so both calls are dropped. After init(), the hits
        // appear in call order: the event first, then the appview.
        AnalyticsTracker.sendEvent("Cat", "Act", "Lbl");
        AnalyticsTracker.setScreenName("Name");
        assertTrue(hits.isEmpty());
        AnalyticsTracker.init(app);
        AnalyticsTracker.sendEvent("Cat", "Act", "Lbl");
        AnalyticsTracker.setScreenName("Name");
        assertEquals("event", hits.get(0).get("&t"));
        assertEquals("Lbl", hits.get(0).get("&el"));
        assertEquals("appview", hits.get(1).get("&t"));
        assertEquals("Name", hits.get(1).get("&cd"));
    }

    @Test
    public void adMobEventsSendWithoutLabel() {
        AnalyticsTracker.init(app);
        // The three calls give three hits in call order. Index 2 is the failure event, and the
        // click at index 0 has no "&el" label.
        AnalyticsTracker.onAdMobClick();
        AnalyticsTracker.onAdMobReceived();
        AnalyticsTracker.onAdMobFailed();
        assertEquals(3, hits.size());
        assertEquals("AdMob", hits.get(2).get("&ec"));
        assertEquals("Failed (Nothing Received)", hits.get(2).get("&ea"));
        assertNull(hits.get(0).get("&el"));
    }

    @Test
    public void gaAndNullTrackerStayOff() {
        // Even after init, trackScreen, logEvent, dispatchNullTracker and the GaTracker calls send
        // nothing, and GaTracker keeps a null tracker.
        AnalyticsTracker.init(app);
        AnalyticsTracker.trackScreen("Market");
        AnalyticsTracker.logEvent("Cat", "Act");
        AnalyticsTracker.dispatchNullTracker();
        GaTracker.getInstance().init(app);
        GaTracker.getInstance().sendEvent("Cat", "Act", null, null);
        assertTrue(hits.isEmpty());
        assertNull(GaTracker.getInstance().tracker);
    }

    @Test
    public void setPictureAsSendsPhotoEvent() {
        // The write permission and LegacyMediaStore under the "media" authority let the
        // set-picture path insert its file row. The hits are cleared after setup, so index 0 is
        // the menu action's event. The item uses group 1 and item id 0.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
        Gallery128098 activity = screen().get();
        hits.clear();
        activity.onContextItemSelected(new RoboMenu(activity).add(1, 0, 0, "wallpaper"));
        assertEquals("Photo", hits.get(0).get("&ec"));
        assertEquals("Set picture as", hits.get(0).get("&ea"));
    }

    @Test
    public void savedOptOutReachesLibraryOnNextScreen() {
        // A saved false is read at the next screen start as opted out. The library flag is set
        // before that screen's appview, so no hit is recorded.
        AnalyticsTracker.saveOptOut(app, false);
        screen();
        assertTrue(GoogleAnalytics.getInstance(app).getAppOptOut());
        assertTrue(hits.isEmpty());
    }

    @Test
    public void flurrySessionLogsLaunchPageViewAndEnds() {
        ActivityController<Gallery128098> c = screen();
        assertEquals(PKG, FlurryAgent.properties.get("package_name"));
        assertEquals("app_launch {package_name=" + PKG + "}", FlurryAgent.events.get(0));
        assertEquals("page_view {activity_type=Photo Index, package_name=" + PKG + "}", FlurryAgent.events.get(1));
        FlurryTracker.logBannerAd();
        // An empty page name leaves activity_type out of the params. stop() below ends the
        // session, so isAvailable() turns false.
        FlurryTracker.logPageView("");
        assertEquals("banner_ad {package_name=" + PKG + "}", FlurryAgent.events.get(2));
        assertEquals("page_view {package_name=" + PKG + "}", FlurryAgent.events.get(3));
        c.stop();
        assertFalse(FlurryTracker.isAvailable());
    }

    @Test
    public void flurrySendsNothingWithoutSession() {
        // With no started session, the log calls and endSession() record no event.
        FlurryTracker.logPageView("Photo Index");
        FlurryTracker.logBannerAd();
        FlurryTracker.endSession();
        assertTrue(FlurryAgent.events.isEmpty());
        assertFalse(FlurryTracker.isAvailable());
    }
}
