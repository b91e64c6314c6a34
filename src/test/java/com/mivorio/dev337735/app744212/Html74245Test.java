/*
 * Tests the Html74245 screen, which shows bundled asset pages in a WebView: which page it opens,
 * refusing ".." path segments, refresh and back, routing link clicks and downloads to other apps,
 * and the geolocation prompt. open() starts the screen with an optional NAVIGATION_PAGE extra and
 * then turns on checkActivities. From then on, an intent that no installed activity resolves is
 * not recorded as started. appFor() registers such an activity for a scheme. click() calls the
 * WebViewClient's shouldOverrideUrlLoading directly, as the WebView does for a link.
 */
package com.mivorio.dev337735.app744212;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Html74245Test {
    /**
     * The page extra is appended to ASSETS, so "/about.html" loads ASSETS + "/about.html".
     */
    static final String ASSETS = "file:///android_asset/Html74245", START = ASSETS + "/index.html";
    final Application app = RuntimeEnvironment.getApplication();
    Html74245 screen;

    WebView open(String page) {
        Intent i = new Intent(app, Html74245.class);
        if (page != null) i.putExtra("com.mivorio.dev337735.app744212.NAVIGATION_PAGE", page);
        screen = Robolectric.buildActivity(Html74245.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).checkActivities(true);
        return screen.webView;
    }

    boolean click(String url) {
        WebView web = screen.webView;
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** Installs another app with an activity taking action on links of scheme (and of type, if given). */
    void appFor(String action, String scheme, String type) {
        // The class name joins scheme and type, giving one viewer per combination; a null type
        // yields e.g. "other.app.httpsnull".
        ComponentName viewer = new ComponentName("other.app", "other.app." + scheme + type);
        // IntentFilter.create also matches the MIME type. CATEGORY_DEFAULT is needed because
        // implicit startActivity intents only resolve to activities declaring it.
        IntentFilter filter = type == null ? new IntentFilter(action) : IntentFilter.create(action, type);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    Intent started() {
        // Removes the next started intent from the queue, or returns null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensThePageNamedByTheExtraElseTheStartPageOrSavedHistory() {
        // Three cases are checked: an extra page, no extra (START), and a saved history. After
        // recreate(), the history restored from the view-hierarchy state decides the URL instead
        // of START.
        assertEquals(ASSETS + "/about.html", shadowOf(open("/about.html")).getLastLoadedUrl());
        assertEquals(START, shadowOf(open(null)).getLastLoadedUrl());

        ActivityController<Html74245> c = Robolectric.buildActivity(Html74245.class).setup();
        shadowOf(c.get().webView).pushEntryToHistory(ASSETS + "/about.html");
        Bundle saved = new Bundle();
        c.saveInstanceState(saved);
        assertTrue(saved.containsKey("android:viewHierarchyState"));
        WebView restored = c.recreate().get().webView;
        assertEquals(ASSETS + "/about.html", restored.getUrl());
    }

    @Test
    public void linksWithDotDotSegmentsAreRefused() {
        // Encoded ".." forms and backslash forms all count as a parent segment, and the screen
        // falls back to START. "a..b" is an ordinary segment name and loads normally.
        for (String bad : new String[] {"/../secret.html", "/%2E%2E/secret.html", "/x/%2e%2e\\y.html"}) {
            assertEquals(bad, START, shadowOf(open(bad)).getLastLoadedUrl());
        }
        assertEquals(ASSETS + "/a..b/c.html", shadowOf(open("/a..b/c.html")).getLastLoadedUrl());
    }

    @Test
    public void refreshReloadsAndShowsLoadingUntilThePageFinishes() {
        WebView web = open(null);
        WebViewClient client = shadowOf(web).getWebViewClient();
        MenuItem refresh = shadowOf(screen).getOptionsMenu().findItem(R.id.refresh);
        // Refresh calls reload() once. The item stays disabled from onPageStarted until
        // onPageFinished.
        assertTrue(screen.onOptionsItemSelected(refresh));
        assertEquals(1, shadowOf(web).getReloadInvocations());
        client.onPageStarted(web, START, null);
        assertFalse(refresh.isEnabled());
        client.onPageFinished(web, START);
        assertTrue(refresh.isEnabled());

        // The menu is made again while a page loads: it starts in the loading state.
        client.onPageStarted(web, START, null);
        screen.invalidateOptionsMenu();
        // Idling lets the invalidated menu be created again before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(screen).getOptionsMenu().findItem(R.id.refresh).isEnabled());
    }

    void pressBack() {
        // Sends a full press, down then up, as the framework handles back on the up event of a
        // tracked press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backGoesBackInThePageHistoryThenLeaves() {
        WebView web = open(null);
        // While the page can go back, back calls goBack() and keeps the screen open; once it
        // can't, back finishes the screen.
        shadowOf(web).setCanGoBack(true);
        pressBack();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        shadowOf(web).setCanGoBack(false);
        pressBack();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void linksOpenInTheirAppsStoreOrInPlace() {
        // A tel link starts ACTION_DIAL, and a store web link starts ACTION_VIEW with
        // FLAG_ACTIVITY_NEW_TASK. An asset URL loads in place, and about:blank is consumed without
        // starting any intent.
        open(null);
        appFor(Intent.ACTION_DIAL, "tel", null);
        assertTrue(click("tel:123"));
        assertEquals(Intent.ACTION_DIAL, started().getAction());

        String store = "https://play.google.com/store/apps/details?id=x";
        appFor(Intent.ACTION_VIEW, "https", null);
        assertTrue(click(store));
        Intent out = started();
        assertEquals(store, out.getDataString());
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        assertTrue(click(ASSETS + "/about.html"));
        assertEquals(ASSETS + "/about.html", shadowOf(screen.webView).getLastLoadedUrl());
        screen.webView.loadUrl(START);
        assertTrue(click("about:blank"));
        assertEquals(ASSETS + "/about.html", shadowOf(screen.webView).getLastLoadedUrl());
        assertNull(started());
    }

    @Test
    public void appLinksOpenInTheirAppOrElseLoadInPlace() {
        open(null);
        // With no app for the scheme, the screen loads the URL in its own WebView. Once appFor
        // registers a viewer, the same click goes out as ACTION_VIEW carrying the URL.
        for (String url : new String[] {"mailto:a@b.c", "geo:1,2", "market://details?id=x", "vnd.youtube:abc"}) {
            assertTrue(click(url));
            assertNull(url, started());
            assertEquals(url, shadowOf(screen.webView).getLastLoadedUrl());
            appFor(Intent.ACTION_VIEW, Uri.parse(url).getScheme(), null);
            assertTrue(click(url));
            assertEquals(url, started().getDataString());
        }
    }

    @Test
    public void telWithoutDialerShowsToast() {
        // With no dialer, a tel link starts nothing and shows the dialer_not_available toast.
        open(null);
        assertTrue(click("tel:123"));
        assertNull(started());
        assertEquals(app.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadOpensInAViewerForItsTypeElseGoesOutAsALink() {
        // If only a plain https viewer exists, the download goes out as a typeless link with
        // NEW_TASK. Once an activity accepts application/pdf, the intent carries that type.
        String url = "https://example.com/a.pdf";
        open(null);
        appFor(Intent.ACTION_VIEW, "https", null);
        shadowOf(screen.webView).getDownloadListener().onDownloadStart(url, "ua", "", "application/pdf", 9);
        Intent out = started();
        assertNull(out.getType());
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        appFor(Intent.ACTION_VIEW, "https", "application/pdf");
        shadowOf(screen.webView).getDownloadListener().onDownloadStart(url, "ua", "", "application/pdf", 9);
        assertEquals("application/pdf", started().getType());
    }

    @Test
    public void geolocationPromptIsDeniedByDefault() {
        open(null);
        // The callback records its three arguments. The prompt is answered with the origin echoed,
        // allow false and retain false, and no runtime permission is requested.
        final Object[] answer = new Object[3];
        shadowOf(screen.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://x.y",
                new GeolocationPermissions.Callback() {
                    public void invoke(String origin, boolean allow, boolean retain) {
                        answer[0] = origin; answer[1] = allow; answer[2] = retain;
                    }
                });
        assertArrayEquals(new Object[] {"https://x.y", false, false}, answer);
        assertNull(shadowOf(screen).getLastRequestedPermission());
    }
}
