/*
 * A ViewPager of photo pages that exposes the current page's zoomable image view and ignores
 * argument errors raised while deciding whether to intercept touches.
 */
package com.mivorio.dev337735.app744212;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.WeakReference;

public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

	WeakReference<PhotoView> cachedImageView = null;
	
	public PhotoView getCurrentImageView() {
		if (cachedImageView == null) {
			// Relies on the adapter returning a PhotoViewerFragment; the view is held weakly so
			// the pager does not keep it alive, and the result is null if it has none or it was
			// collected.
			PhotoViewerFragment page = (PhotoViewerFragment) this.getAdapter().instantiateItem(this, this.getCurrentItem());
			if (page.photoView != null) {
				cachedImageView = new WeakReference<PhotoView>(page.photoView);
			}
		}

		return cachedImageView != null ? cachedImageView.get() : null;
	}	
	
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ex) {
        // An IllegalArgumentException from the pager's own handling is treated as not
        // intercepting, leaving the touch to the page.
        try {
            return super.onInterceptTouchEvent(ex);
        } catch (IllegalArgumentException exc) {
            return false;
        }
    }
}
