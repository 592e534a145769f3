package com.zalletia.belnenex.tvremote;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class BallFadeListener implements Animation.AnimationListener {
    final NewRemoteMainActivity activity;
    private final ImageView imageView;

    BallFadeListener(NewRemoteMainActivity newRemoteMainActivity, ImageView imageView) {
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
        // The ball is hidden once the fade ends but stays attached to its panel,
        // and clearAnimation drops the finished animation.
        this.imageView.setVisibility(View.GONE);
        this.imageView.clearAnimation();
    }
}
