/*
 * Drives a NestedScrollWebView inside a framework nested-scrolling parent with hand-made touch
 * events, then checks what the parent is offered and what WebView's own touch handling receives.
 * The Seen shadow replaces WebView.onTouchEvent for every test in the class. It logs each event's
 * y and whether that event was already recycled, which shows the tests what the view passes on.
 * Parent accepts only vertical nested scrolls and records the pre-scroll dy, the consumed and
 * unconsumed distances, and the stop. It can also claim preTake pixels of each pre-scroll while
 * moving the view by the same amount. drag attaches the view and sends a down, a move and an up at
 * one x.
 */
package com.mivorio.dev337735.app744212;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NestedScrollWebViewTest.Seen.class)
public class NestedScrollWebViewTest {
    /** WebView's own touch handling: records the y of each event it is handed, and whether it was recycled. */
    @Implements(WebView.class)
    public static class Seen extends ShadowWebView {
        /**
         * Static, so it is shared by all shadow instances and carries over between tests; the test
         * that reads it clears it first.
         */
        static final List<Float> ys = new ArrayList<Float>();
        /**
         * OR-ed in below, so a single recycled event among many still leaves this true.
         */
        static boolean recycled;

        @Implementation
        protected void onTouchEvent(MotionEvent e) {
            ys.add(e.getY());
            // Reads MotionEvent's private recycled flag by reflection, because the framework
            // offers no public getter for it.
            recycled |= ReflectionHelpers.<Boolean>getField(e, "mRecycled");
        }
    }

    /** A framework nested-scrolling parent that records what it is offered and takes preTake of each pre-scroll. */
    static class Parent extends FrameLayout {
        int preDy, dyConsumed, dyUnconsumed, preTake;
        boolean stopped;

        Parent(Context context) {
            super(context);
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            // Any other axes refuse the nested scroll, so hasNestedScrollingParent would stay
            // false.
            return axes == View.SCROLL_AXIS_VERTICAL;
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
            preDy = dy;
            // Claims preTake of the pre-scroll and moves the target up by that amount, so the view
            // shifts under the finger during the gesture.
            consumed[1] = preTake;
            target.offsetTopAndBottom(-preTake);
        }

        @Override
        public void onNestedScroll(View target, int dxC, int dyC, int dxU, int dyU) {
            dyConsumed = dyC;
            dyUnconsumed = dyU;
        }

        @Override
        public void onStopNestedScroll(View target) {
            stopped = true;
        }
    }

    /**
     * Each test method gets fresh views, because JUnit creates a new instance of the class per
     * test.
     */
    final Parent parent = new Parent(RuntimeEnvironment.getApplication());
    final NestedScrollWebView web = new NestedScrollWebView(RuntimeEnvironment.getApplication());

    void drag(int fromY, int toY) {
        parent.addView(web);
        long t = SystemClock.uptimeMillis();
        web.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        // Checks that ACTION_DOWN alone started the nested scroll and that Parent accepted it.
        assertTrue(web.hasNestedScrollingParent());
        web.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        web.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void dragIsOfferedToTheParentWhichGetsTheDistanceLeftAtTheTop() {
        // The view starts scrolled 5 px down. A 20 px drag downwards gives dy -20, and the view
        // can only scroll back 5 to reach its top, so -5 is consumed and -15 is handed on
        // unconsumed.
        web.scrollTo(0, 5);
        drag(100, 120);
        assertEquals(-20, parent.preDy);
        assertEquals(-5, parent.dyConsumed);
        assertEquals(-15, parent.dyUnconsumed);
        // After ACTION_UP the nested scroll must be stopped and the parent released.
        assertTrue(parent.stopped);
        assertFalse(web.hasNestedScrollingParent());
    }

    @Test
    public void whatTheParentTakesFirstIsNotScrolledByTheView() {
        // The finger moves up 20 px, so dy is 20. The parent takes 8 first, the view is expected
        // to scroll the remaining 12 itself, and nothing is left over.
        parent.preTake = 8;
        drag(120, 100);
        assertEquals(20, parent.preDy);
        assertEquals(12, parent.dyConsumed);
        assertEquals(0, parent.dyUnconsumed);
    }

    @Test
    public void whenTheParentMovesTheViewTheWebViewGetsSteadyUnrecycledPositions() {
        parent.addView(web);
        // Attaching the parent to an activity window and idling the main looper runs the pending
        // attach work, so offsets move a laid-out view.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();
        parent.preTake = 10;
        long t = SystemClock.uptimeMillis();
        // Reset because the static log carries over from earlier tests.
        Seen.ys.clear();
        Seen.recycled = false;
        // The finger goes up 10 px a step; each step the parent takes it and moves the view up 10 px.
        for (int y : new int[] {100, 90, 90}) {
            web.onTouchEvent(MotionEvent.obtain(t, t, y == 100 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // Each expected y is the event's y minus everything the parent has moved the view so far,
        // this step included: 100-0, 90-10, 90-20.
        assertEquals(java.util.Arrays.asList(100f, 80f, 70f), Seen.ys);
        // No event handed to WebView may already have been recycled.
        assertFalse(Seen.recycled);
    }
}
