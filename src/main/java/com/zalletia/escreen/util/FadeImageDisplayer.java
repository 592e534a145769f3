/*
 * Shows a bitmap and, when it did not come from the cache, fades the view in over 600 ms; fadeIn
 * and fadeOut both go through animate, which starts an AlphaAnimation and then sets the final
 * visibility.
 */
package com.zalletia.escreen.util;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class FadeImageDisplayer implements ImageDisplayer {

	@Override
	public void display(ImageView view, Bitmap image, boolean hit) {
		view.setImageBitmap(image);
		if(!hit) {
			fadeIn(view);
		}
	}
	
	public void fadeIn(View view) {
		animate(view, View.VISIBLE, 0f, 1.0f);
	}
	
	public void animate(View view, int visibility, float startAlpha, float endAlpha) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
		alphaAnimation.setDuration(600L);
		view.startAnimation(alphaAnimation);
        // The animation is not kept after it ends, so the final look comes from the visibility set
        // here.
        view.setVisibility(visibility);
	}
	
	public void fadeOut(View view) {
		animate(view, View.INVISIBLE, 1.0f, 0.0f);
	}

}
