/*
 * A WebView that shares vertical touch scrolling with a nested-scrolling parent, such as a
 * collapsing toolbar. onTouchEvent starts a nested scroll on touch-down, lets the parent take part
 * of each move before and after the WebView scrolls, and stops the nested scroll on release,
 * cancel or extra pointers. The NestedScrollingChild methods all forward to one helper created in
 * the constructors, and nestedOffsetY carries the parent's shift across the events of a gesture.
 */
package com.mivorio.dev337735.app744212;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {
   // nested scroll
   private NestedScrollingChildHelper nestedHelper;
   /**
    * Reused two-element x/y arrays that the helper fills on each move, avoiding an allocation per
    * event.
    */
   private final int[] scrollConsumed = new int[2];
   private final int[] scrollOffset = new int[2];
   private int lastY;
   /**
    * Total distance the parent has shifted this view during the current gesture; events are offset
    * by it so their coordinates stay consistent.
    */
   private int nestedOffsetY;   

   public final static String logTag = NestedScrollWebView.class.getSimpleName();

	public NestedScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHelper();
	}

	public NestedScrollWebView(Context context) {
		super(context);
		initHelper();
	}

	public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHelper();
	}
	
	/**
	 * The helper must exist before setNestedScrollingEnabled, which delegates to it.
	 */
	private void initHelper() {
		nestedHelper = new NestedScrollingChildHelper(this);
		setNestedScrollingEnabled(true);
	}
	
    /**
     * These overrides forward to the helper, which tracks the parent found by startNestedScroll.
     */
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {        
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                     int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }
    
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }
    
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }
    
    public boolean onTouchEvent(MotionEvent ev) {
        boolean consumed = false;

        final int action = ev.getActionMasked();

        // A new gesture starts with no parent shift.
        if (action == MotionEvent.ACTION_DOWN)
        	nestedOffsetY = 0;

        int y = (int) ev.getY();

        ev.offsetLocation(0, nestedOffsetY);
        // A copy is adjusted by the parent's movement and passed to the WebView during moves; it
        // is recycled at the end of every call.
        MotionEvent vtev = MotionEvent.obtain(ev);

        switch (action) {
                case MotionEvent.ACTION_DOWN:                
                    lastY = y;
                    startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                    consumed = super.onTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_MOVE: 
                    // Positive when the finger moves up: lastY 500 and y 460 give deltaY 40, and
                    // if the parent pre-scroll takes 30, 10 remain for the WebView.
                    int deltaY = lastY - y;
                    // scrollOffset receives the parent's consumed pixels and scrollConsumed the
                    // window offset, so the event and running offset shift by how far the view
                    // moved.
                    if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                            deltaY -= scrollOffset[1];
                            vtev.offsetLocation(0, scrollConsumed[1]);
                            nestedOffsetY += scrollConsumed[1];
                    }
                    final int oldY = getScrollY();
                    lastY = y - scrollConsumed[1];
                    // Scrolling is clamped at the top: oldY 5 with deltaY -20 gives newScrollY 0,
                    // so dyConsumed is -5 and the leftover -15 goes to the parent.
                    int newScrollY = Math.max(0, oldY + deltaY);
                    int dyConsumed = newScrollY - oldY;
                    int dyUnconsumed = deltaY - dyConsumed;                             
                    
                    // If the parent scrolls by the leftover, its shift is removed from lastY so
                    // the next delta is not counted twice.
                    if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollConsumed)) {
                        lastY -= scrollConsumed[1];
                        vtev.offsetLocation(0, scrollConsumed[1]);
                        nestedOffsetY += scrollConsumed[1];
                    }
                        
                    consumed = super.onTouchEvent(vtev);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                	// Releasing, cancelling or adding or removing a pointer ends the nested scroll
                	// before the WebView handles the event.
                	stopNestedScroll();
                	consumed = super.onTouchEvent(ev);
                    break;
                    
        }

        vtev.recycle();
        return consumed;
    }

	/**
     * Enable or disable nested scrolling for this view.
     *
     * <p>If this property is set to true the view will be permitted to initiate nested
     * scrolling operations with a compatible parent view in the current hierarchy. If this
     * view does not implement nested scrolling this will have no effect. Disabling nested scrolling
     * while a nested scroll is in progress has the effect of {@link #stopNestedScroll() stopping}
     * the nested scroll.</p>
     *
     * @param enabled true to enable nested scrolling, false to disable
     *
     * @see #isNestedScrollingEnabled()
     */
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }
    
	public boolean startNestedScroll(int axes) {        
        return nestedHelper.startNestedScroll(axes);
    }

    public void stopNestedScroll() {        
        nestedHelper.stopNestedScroll();
    }    	
}
