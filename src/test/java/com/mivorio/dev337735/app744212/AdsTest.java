/*
 * Checks the ad and interstitial code under Robolectric, and resets the static state before each
 * test. Helper replaces the interstitial held by AdManager, so the tests can fix its state and
 * loaded answer, then count how often the pending action runs and how many loads are asked for.
 * Other tests build real screens to check the hidden ad slots, the single audio receiver, Glide's
 * decode format and the texture-limit probe view.
 */
package com.mivorio.dev337735.app744212;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Ad slots, the interstitial flow, the audio receiver, Glide and the texture limits. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Application app;
    /**
     * An array, because the anonymous Runnable can only change a captured value through an object.
     */
    private final int[] runs = new int[1];
    private final Runnable action = new Runnable() {
        public void run() {
            runs[0]++;
        }
    };

    /** An interstitial whose state and loaded answer the test sets; counts the loads asked for. */
    static class Helper extends InterstitialHelperBase {
        int state = AdState.IDLE;
        boolean loaded;
        int loads;
        protected boolean canShowAd(Activity a) { return loaded; }
        protected int getAdState() { return state; }
        /**
         * Always ready, so the base class's show and close logic runs without any handler.
         */
        protected boolean isReady() { return true; }
        protected boolean isLoaded() { return loaded; }
        protected void load() { loads++; }
    }

    @Before
    public void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the shared helper so getInterstitialHelper makes a new one, and clears the
        // receiver so it is registered again.
        AnalyticsTest.setStatic(AdManager.class, "interstitialHelper", null);
        InterstitialHelperBase.audioReceiver = null;
        InterstitialHelperBase.awaitingAudio = false;
        InterstitialHelperBase.currentAudio = null;
        // Known odd values, so a test can tell whether drawing overwrote the limits.
        TextureLimits.maxWidth = 7;
        TextureLimits.maxHeight = 9;
    }

    private Helper helper(int state, boolean loaded) throws Exception {
        Helper h = new Helper();
        h.state = state;
        h.loaded = loaded;
        AnalyticsTest.setStatic(AdManager.class, "interstitialHelper", h);
        return h;
    }

    private <T extends Activity> T screen(Class<T> c) {
        // setup() takes the screen through create, start and resume; every screen gets an
        // index_position of 0.
        return Robolectric.buildActivity(c, new Intent().putExtra("index_position", 0)).setup().get();
    }

    @Test
    public void everyScreenHidesItsAdSlot() {
        Class<?>[] screens = {Gallery128098.class, Gallery128098_Content.class, Gallery128099.class,
                Gallery128099_Content.class, Html74245.class};
        for (Class<?> c : screens) {
            Activity a = screen(c.asSubclass(Activity.class));
            // Each screen's slot must end GONE; the class name shows which screen failed.
            assertEquals(c.getName(), View.GONE, a.findViewById(R.id.contentAdLayout).getVisibility());
        }
    }

    @Test
    public void showRunsAtOnceWhenIdleUnloadedOrShown() throws Exception {
        Helper idle = helper(AdState.IDLE, false);
        // Idle and unloaded: show returns false, runs the action at once and asks for two loads.
        assertFalse(idle.show(action));
        assertEquals(1, runs[0]);
        assertEquals(2, idle.loads);
        // Loading but unloaded, and shown with an ad loaded, both run the action at once, which
        // brings the count to 3; only the shown case returns true.
        assertFalse(helper(AdState.LOADING, false).show(action));
        assertTrue(helper(AdState.SHOWN, true).show(action));
        assertEquals(3, runs[0]);
    }

    @Test
    public void closeRunsPendingOnceWhenLoading() throws Exception {
        Helper h = helper(AdState.LOADING, true);
        // Loading with an ad loaded holds the action. A failure in this state does not run it, the
        // first close runs it, a second close does nothing, and three loads are asked for in all.
        assertTrue(h.show(action));
        h.onAdFailed();
        assertEquals(0, runs[0]);
        h.onAdClosed();
        h.onAdClosed();
        assertEquals(1, runs[0]);
        assertEquals(3, h.loads);
    }

    @Test
    public void failRunsPendingOnceWhenFailed() throws Exception {
        Helper h = helper(AdState.FAILED, true);
        // From FAILED, the failure callback runs the held action and the later close adds nothing;
        // two loads are asked for in all.
        h.show(action);
        assertEquals(0, runs[0]);
        h.onAdFailed();
        h.onAdClosed();
        assertEquals(1, runs[0]);
        assertEquals(2, h.loads);
    }

    @Test
    public void closeInShownStateKeepsPending() throws Exception {
        Helper h = helper(AdState.LOADING, true);
        h.show(action);
        h.state = AdState.SHOWN;
        // A close reported while the state reads SHOWN leaves the action held.
        h.onAdClosed();
        assertEquals(0, runs[0]);
    }

    @Test
    public void audioReceiverRegisteredOnceAndKeepsOnlyFirstPaused() {
        screen(Gallery128098.class);
        screen(Gallery128099.class);
        // Two screens still give one registered receiver, since getInterstitialHelper registers
        // only while none is kept.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("")).size());
        InterstitialHelperBase.awaitingAudio = true;
        Intent paused = new Intent("").putExtra("", AudioEvents.AudioState.Paused.name());
        app.sendBroadcast(paused);
        // Idling the main looper delivers the broadcast before the checks run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialHelperBase.awaitingAudio);
        AudioItem first = new AudioItem();
        InterstitialHelperBase.currentAudio = first;
        app.sendBroadcast(paused);
        shadowOf(Looper.getMainLooper()).idle();
        // A second Paused broadcast leaves an audio item that is already set untouched.
        assertSame(first, InterstitialHelperBase.currentAudio);
    }

    @Test
    public void audioReceiverIgnoresOtherActions() {
        screen(Gallery128098.class);
        InterstitialHelperBase.awaitingAudio = true;
        // Called directly with another action, so neither the waiting flag nor the audio item
        // changes.
        InterstitialHelperBase.audioReceiver.onReceive(app,
                new Intent("other").putExtra("", AudioEvents.AudioState.Paused.name()));
        assertTrue(InterstitialHelperBase.awaitingAudio);
        assertNull(InterstitialHelperBase.currentAudio);
    }

    @Test
    public void glideDecodesArgb8888() throws Exception {
        // Clearing Glide's singleton makes Glide.get build it again with the app's configuration;
        // the format is read from a private field.
        AnalyticsTest.setStatic(Glide.class, "glide", null);
        Field f = Glide.class.getDeclaredField("decodeFormat");
        f.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, f.get(Glide.get(app)));
    }

    @Test
    public void hardwareCanvasRecordsLimitsAndViewLeaves() {
        Activity a = screen(Gallery128098.class);
        ViewGroup layout = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        View probe = layout.getChildAt(layout.getChildCount() - 1);
        // A canvas that claims hardware acceleration with limits of 4096 by 2048; drawing on it
        // records them, and the probe removes itself.
        probe.draw(new Canvas() {
            public boolean isHardwareAccelerated() { return true; }
            public int getMaximumBitmapWidth() { return 4096; }
            public int getMaximumBitmapHeight() { return 2048; }
        });
        assertEquals(4096, TextureLimits.maxWidth);
        assertEquals(2048, TextureLimits.maxHeight);
        assertNull(probe.getParent());
    }

    @Test
    public void softwareCanvasKeepsLimitsAndLayoutStopsDrawing() {
        Activity a = screen(Gallery128098.class);
        ViewGroup layout = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        int before = layout.getChildCount();
        // A bitmap canvas is not hardware accelerated: the probe still leaves and the layout stops
        // drawing, but the limits stay 7 and 9.
        layout.draw(new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(before - 1, layout.getChildCount());
        assertTrue(layout.willNotDraw());
        assertEquals(7, TextureLimits.maxWidth);
        assertEquals(9, TextureLimits.maxHeight);
    }
}
