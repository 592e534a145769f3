/*
 * Lays its children side by side, each one width wide, and shows one at a time by scrolling in
 * whole widths. pendingScreen holds a running snap's target, or INVALID_SCREEN. snapToScreen
 * starts a Scroller animation; computeScroll moves the view each frame and, when it ends, makes
 * the pending screen current. Both measure specs must be EXACTLY.
 */
package com.zalletia.belnenex.tvremote.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public final class SlidingLayout extends ViewGroup
{
  private static final int INVALID_SCREEN = -1;
  private int initialScreen;
  private int currentScreen;
  private boolean firstLayout = true;
  private EaseOutBackInterpolator interpolator;
  private int pendingScreen = INVALID_SCREEN;
  private Scroller scroller;

  public SlidingLayout(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public SlidingLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initScroller();
  }

  private void initScroller()
  {
    this.interpolator = new EaseOutBackInterpolator();
    // The interpolator is shared with the Scroller; snapToScreen disables its overshoot and this
    // class never turns it back on.
    this.scroller = new Scroller(getContext(), this.interpolator);
    this.currentScreen = this.initialScreen;
  }

  @Override
  public void computeScroll()
  {
    // Each scrollTo invalidates the view, so the next draw calls computeScroll again until the
    // animation ends.
    if (this.scroller.computeScrollOffset())
    {
      scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
      return;
    }
    if (this.pendingScreen != INVALID_SCREEN)
    {
      this.currentScreen = Math.max(0, Math.min(this.pendingScreen, -1 + getChildCount()));
      this.pendingScreen = INVALID_SCREEN;
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas)
  {
    if (this.pendingScreen == INVALID_SCREEN)
    {
      drawChild(canvas, getChildAt(this.currentScreen), getDrawingTime());
      return;
    }
    // while scrolling, draw the screen at the scroll position and the one to its right
    long drawingTime = getDrawingTime();
    // For example, scrollX 540 with width 1080 gives position 0.5, which draws screens 0 and 1. On
    // an exact boundary only one screen is drawn.
    float position = (float) getScrollX() / getWidth();
    int left = (int) position;
    int right = left + 1;
    if (left >= 0)
      drawChild(canvas, getChildAt(left), drawingTime);
    // On the last screen right equals the child count, so only left is drawn.
    if ((position != left) && (right < getChildCount()))
      drawChild(canvas, getChildAt(right), drawingTime);
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    computeScroll();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    int count = getChildCount();
    // Three children at width 1080 sit at 0, 1080 and 2160, matching scrollX = screen × width.
    int childLeft = 0;
    for (int i = 0; i < count; i++)
    {
      View child = getChildAt(i);
      // Gone children take no horizontal space.
      if (child.getVisibility() != View.GONE)
      {
        int childWidth = child.getMeasuredWidth();
        child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
        childLeft += childWidth;
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    // Both dimensions must be exact because every child receives these specs unchanged.
    if (widthMode != View.MeasureSpec.EXACTLY)
      throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
    if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY)
      throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
    int count = getChildCount();
    for (int i = 0; i < count; i++)
      getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
    // Before the first layout getWidth is still 0, so the jump to currentScreen uses the width
    // from the spec.
    if (this.firstLayout)
    {
      setHorizontalScrollBarEnabled(false);
      scrollTo(width * this.currentScreen, 0);
      setHorizontalScrollBarEnabled(true);
      this.firstLayout = false;
    }
  }

  public void setCurrentScreen(int screen)
  {
    if (!this.scroller.isFinished())
      this.scroller.abortAnimation();
    // Clamps to the valid range: 5 with two children gives 1, -3 gives 0, and no children gives 0.
    this.currentScreen = Math.max(0, Math.min(screen, -1 + getChildCount()));
    scrollTo(this.currentScreen * getWidth(), 0);
    invalidate();
  }

  public void snapToScreen(int screen)
  {
    int target = Math.max(0, Math.min(screen, -1 + getChildCount()));
    this.pendingScreen = target;
    View focused = getFocusedChild();
    // Focus is cleared only when it lies in the screen being left.
    if ((focused != null) && (target != this.currentScreen) && (focused == getChildAt(this.currentScreen)))
      focused.clearFocus();
    // At least 1, so a snap to the screen already shown still gets a duration.
    int screensCrossed = Math.max(1, Math.abs(target - this.currentScreen));
    // Measured from the current scroll, so a snap started mid-scroll continues from there: width
    // 1080, scrollX 540 and target 1 give delta 540.
    int delta = target * getWidth() - getScrollX();
    // With the extra 100 added below, one screen takes 300 ms and two take 400 ms.
    int duration = (screensCrossed + 1) * 100;
    if (!this.scroller.isFinished())
      this.scroller.abortAnimation();
    this.interpolator.disableOvershoot();
    this.scroller.startScroll(getScrollX(), 0, delta, 0, duration + 100);
    invalidate();
  }
}
