/*
 * Runnable that starts an animation on a view, holding the view weakly so a pending post does not
 * keep it alive.
 */
package com.mivorio.dev337735.app744212;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation) {
        viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        View view = viewRef.get();
        Animation anim = animation;
        // Does nothing if the view was collected, the animation is null or the view is GONE.
        if (view != null && anim != null && view.getVisibility() != View.GONE){
            view.startAnimation(anim);
        }
    }
}
