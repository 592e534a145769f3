package com.zalletia.belnenex.tvremote;

import android.view.animation.Animation;
import android.widget.ImageView;

class NewRemoteMainActivity$6 implements Animation.AnimationListener {
    final NewRemoteMainActivity activity;
    private final ImageView imageView;

    NewRemoteMainActivity$6(NewRemoteMainActivity newRemoteMainActivity, ImageView imageView) {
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
        // 8 is View.GONE. The ball is hidden once the fade ends but stays attached to its panel,
        // and clearAnimation drops the finished animation.
        this.imageView.setVisibility(8);
        this.imageView.clearAnimation();
    }
}
