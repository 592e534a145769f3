/*
 * Text view for one tab. It keeps its position and a reference to its TabPageIndicator, and caps
 * its measured width at that indicator's maxTabWidth.
 */
package com.belnenex.viewpager;

import android.content.Context;
import android.widget.TextView;

import com.mmxcanvasplus.R;

class TabView extends TextView {
    /**
     * Package-private so it can be assigned directly; getPosition returns it.
     */
    int position;

    final TabPageIndicator indicator;

    public TabView(TabPageIndicator indicator, Context context) {
        super(context, null, R.attr.vpiTabPageIndicatorStyle);
        this.indicator = indicator;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Re-measure if we went beyond our maximum size.
        if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth) {
            // A second measure pass forces the width to exactly maxTabWidth; for example, a
            // measured 260 against a cap of 200 ends at 200. A cap of 0 or less turns the cap off.
            super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
