/*
 * Lays out children like a LinearLayout and paints a divider drawable between visible children,
 * inset on both sides by a divider padding. The drawable, show mode and padding come from a style
 * in the constructor. While measuring, each child that follows a visible sibling gets its leading
 * margin set to the divider size. While drawing, the divider is painted into that margin gap,
 * across the layout when vertical and down it when horizontal, and only while a drawable is set.
 */
package com.belnenex.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * {@link LinearLayout} that draws its own dividers between children, with
 * support for divider padding.
 */
class DividerLinearLayout extends LinearLayout {
    /**
     * Bit flags compared with showDividers; the checks below test only the middle bit.
     */
    private static final int SHOW_DIVIDER_NONE = 0;
    private static final int SHOW_DIVIDER_BEGINNING = 1;
    private static final int SHOW_DIVIDER_MIDDLE = 2;

    /**
     * The TypedArray reads below depend on this order: index 0 is the drawable, 1 the show mode
     * and 2 the padding.
     */
    private static final int[] ATTRS = { android.R.attr.divider, android.R.attr.showDividers, android.R.attr.dividerPadding };

    private Drawable divider;
    /**
     * Intrinsic size of the drawable, or 0 without one; it is both the reserved margin and the
     * painted thickness.
     */
    private int dividerWidth;
    private int dividerHeight;
    private int showDividers;
    private int dividerPadding;

    public DividerLinearLayout(Context context, int defStyle) {
        super(context);

        // No attribute set is passed, so values come only from the style found through defStyle;
        // anything missing falls back to no drawable, zero padding and no dividers.
        TypedArray a = context.obtainStyledAttributes(null, ATTRS, defStyle, 0);
        setDividerDrawable(a.getDrawable(0));
        dividerPadding = a.getDimensionPixelSize(2, 0);
        showDividers = a.getInteger(1, SHOW_DIVIDER_NONE);
        a.recycle();
    }


    private void drawHorizontalDividers(Canvas canvas) {

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChildAt(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    // Measuring set the top margin to dividerHeight, so subtracting it places the
                    // divider in the gap just above the child.
                    final int top = child.getTop() - lp.topMargin;
                    drawHorizontalDivider(canvas, top);
                }
            }
        }

        if (hasDividerBeforeChildAt(count)) {

            final View child = getChildAt(count - 1);

            final int bottom;

            if (child == null) {

                bottom = getHeight() - getPaddingBottom() - dividerHeight;

            } else {

                bottom = child.getBottom();

            }

            drawHorizontalDivider(canvas, bottom);

        }
    }


    private void drawHorizontalDivider(Canvas canvas, int top) {

        // The divider spans the content width minus dividerPadding on each side; for example,
        // width 400, side paddings 10 and dividerPadding 5 give bounds from 15 to 385.
        int left = getPaddingLeft() + dividerPadding;

        int right = getWidth() - getPaddingRight() - dividerPadding;

        divider.setBounds(left, top, right, top + dividerHeight);

        divider.draw(canvas);

    }


    /**
     * A child gets a leading divider only when the middle flag is set, its index is neither 0 nor
     * the child count, and some earlier child is not GONE. For example, with children A (GONE) and
     * B, index 1 gives false because nothing visible comes before B.
     */
    protected boolean hasDividerBeforeChildAt(int childIndex) {

        if (childIndex == 0 || childIndex == getChildCount() || (showDividers & SHOW_DIVIDER_MIDDLE) == 0) {

            return false;

        }

        // Search first non GONE child before childAt

        for (int i = childIndex - 1; i >= 0; i--) {

            if (getChildAt(i).getVisibility() != GONE) {

                return true;

            }

        }

        return false;

    }


    private void drawVerticalDividers(Canvas canvas) {

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {

            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {

                if (hasDividerBeforeChildAt(i)) {

                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                    // Same placement as the horizontal case, using the left margin reserved while
                    // measuring.
                    final int left = child.getLeft() - lp.leftMargin;

                    drawVerticalDivider(canvas, left);

                }

            }

        }


        if (hasDividerBeforeChildAt(count)) {

            final View child = getChildAt(count - 1);

            final int right;

            if (child == null) {

                right = getWidth() - getPaddingRight() - dividerWidth;

            } else {

                right = child.getRight();

            }

            drawVerticalDivider(canvas, right);

        }

    }


    private void drawVerticalDivider(Canvas canvas, int left) {

        // The vertical divider spans the content height minus dividerPadding at the top and
        // bottom.
        int top = getPaddingTop() + dividerPadding;

        int bottom = getHeight() - getPaddingBottom() - dividerPadding;

        divider.setBounds(left, top, left + dividerWidth, bottom);

        divider.draw(canvas);

    }


    /**
     * Before the normal measure, writes the divider size into the child's top margin (vertical) or
     * left margin (horizontal) when a divider precedes it. This replaces any margin the child had
     * and reserves the space in layout.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {

        final int index = indexOfChild(child);

        final int orientation = getOrientation();

        final LayoutParams params = (LayoutParams) child.getLayoutParams();

        if (hasDividerBeforeChildAt(index)) {

            if (orientation == VERTICAL) {

                params.topMargin = dividerHeight;

            } else {

                params.leftMargin = dividerWidth;

            }

        }


        final int count = getChildCount();

        if (index == count - 1) {

            if (hasDividerBeforeChildAt(count)) {

                if (orientation == VERTICAL) {

                    params.bottomMargin = dividerHeight;

                } else {

                    params.rightMargin = dividerWidth;

                }

            }

        }


        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable the divider passes are skipped and only the default drawing runs.
        if (divider == null) {
            super.onDraw(canvas);
            return;
        }
        if (getOrientation() == VERTICAL) {
            drawHorizontalDividers(canvas);
        } else {
            drawVerticalDividers(canvas);
        }

        super.onDraw(canvas);
    }

    /**
     * Setting the same drawable again does nothing. Otherwise the cached size is refreshed,
     * drawing is enabled only while a drawable is set, and a new layout is requested because the
     * reserved margins depend on that size.
     */
    @Override
    public void setDividerDrawable(Drawable divider) {
        if (divider == this.divider) {
            return;
        }
        this.divider = divider;
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        setWillNotDraw(divider == null);
        requestLayout();
    }
}
