/*
 * Hides a vertical ripple image when its fade animation ends; the start and repeat callbacks do
 * nothing.
 */
package com.zalletia.belnenex.tvremote;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class VerticalRippleFadeListener implements Animation.AnimationListener {
    final NewRemoteMainActivity activity;
    /**
     * The one ripple this listener hides; each instance is bound to a single view.
     */
    private final ImageView imageView;

    VerticalRippleFadeListener(NewRemoteMainActivity newRemoteMainActivity, ImageView imageView) {
        this.activity = newRemoteMainActivity;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The ripple is hidden once its fade ends but stays a child of
        // rightLayout.
        this.imageView.setVisibility(View.GONE);
    }
}
