/*
 * Finishes a slide started by SlideAnimator. The target turns visible as the animation starts. At
 * the end it is hidden, the layer holding it is removed from the window, and the owner's
 * SlideListener, if set, is told.
 */
package com.braterex.service.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

class SlideAnimationListener implements Animation.AnimationListener {

    final SlideAnimator owner;
    final View target;

    SlideAnimationListener(SlideAnimator owner, View target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        target.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        target.setVisibility(View.GONE);
        // The layer startSlide added for this target leaves the window again, after this frame.
        final View layer = (View) target.getParent();
        layer.post(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) layer.getParent()).removeView(layer);
            }
        });
        // The listener is read only at the end, so one set after startSlide still gets this
        // callback.
        if (owner.listener != null)
            owner.listener.onSlideEnd(target, animation);
    }

}
