package com.mivorio.dev337735.app744212;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NestedScrollWebViewTest {
    /** A framework nested-scrolling parent that records what it is offered and takes preTake of each pre-scroll. */
    static class Parent extends FrameLayout {
        int preDy, dyConsumed, dyUnconsumed, preTake;
        boolean stopped;

        Parent(Context context) {
            super(context);
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            return axes == View.SCROLL_AXIS_VERTICAL;
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
            preDy = dy;
            consumed[1] = preTake;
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

    final Parent parent = new Parent(RuntimeEnvironment.getApplication());
    final NestedScrollWebView web = new NestedScrollWebView(RuntimeEnvironment.getApplication());

    void drag(int fromY, int toY) {
        parent.addView(web);
        long t = SystemClock.uptimeMillis();
        web.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        assertTrue(web.hasNestedScrollingParent());
        web.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        web.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void dragIsOfferedToTheParentWhichGetsTheDistanceLeftAtTheTop() {
        web.scrollTo(0, 5);
        drag(100, 120);
        assertEquals(-20, parent.preDy);
        assertEquals(-5, parent.dyConsumed);
        assertEquals(-15, parent.dyUnconsumed);
        assertTrue(parent.stopped);
        assertFalse(web.hasNestedScrollingParent());
    }

    @Test
    public void whatTheParentTakesFirstIsNotScrolledByTheView() {
        parent.preTake = 8;
        drag(120, 100);
        assertEquals(20, parent.preDy);
        assertEquals(12, parent.dyConsumed);
        assertEquals(0, parent.dyUnconsumed);
    }
}
