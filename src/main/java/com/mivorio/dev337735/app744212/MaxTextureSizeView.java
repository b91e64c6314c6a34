/*
 * A single-use view that, on its first draw, records the hardware canvas's maximum bitmap width
 * and height in TextureLimits and then removes itself from its parent.
 */
package com.mivorio.dev337735.app744212;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MaxTextureSizeView extends View {
	public MaxTextureSizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotDraw(false);
	}

	public MaxTextureSizeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setWillNotDraw(false);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Below API 14 or on a software canvas the limits stay unchanged; the view is removed
		// either way, and the cast requires a ViewGroup parent.
		if (Build.VERSION.SDK_INT >= 14 && canvas.isHardwareAccelerated()) {
			TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
			TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
		}
		
		// Remove the view, it will not be usable again
		((ViewGroup)this.getParent()).removeView(this);		
		
		// Disable the custom drawing, it's done
		setWillNotDraw(true);
	}
}
