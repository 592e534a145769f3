package com.zalletia.belnenex;

import android.content.Context;
import android.widget.ImageView;

/** A gallery picture that can be turned in steps of 90 degrees, as the TV turns it. */
public class MyImageView extends ImageView {
	public MyImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void rotate(int degrees) {
		setRotation((getRotation() + degrees) % 360);
	}
}
