/*
 * Measures the largest bitmap a hardware-accelerated canvas accepts, storing width and height in
 * TextureLimits on the first draw, then turning its own drawing off.
 */
package com.mivorio.dev337735.app744212;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Layouts skip onDraw by default, so drawing is switched on to receive one call.
		this.setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setWillNotDraw(false);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The later setWillNotDraw(true) stops further onDraw calls.
		if (Build.VERSION.SDK_INT >= 14 && canvas.isHardwareAccelerated()) {
			TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
			TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
		}
		
		// Disable the custom drawing, it's done
		setWillNotDraw(true);
	}	
}
