package com.zalletia.belnenex.tvremote;

import android.view.animation.Animation;
import android.widget.ImageView;

class NewRemoteMainActivity$7 implements Animation.AnimationListener {
    final NewRemoteMainActivity activity;
    private final ImageView imageView;

    NewRemoteMainActivity$7(NewRemoteMainActivity newRemoteMainActivity, ImageView imageView) {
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
        // 8 is View.GONE. The ripple is hidden but stays a child of bottomLayout, and its
        // animation is left set.
        this.imageView.setVisibility(8);
    }
}
