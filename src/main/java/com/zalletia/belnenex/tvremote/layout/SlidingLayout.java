package com.zalletia.belnenex.tvremote.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays children side by side, each as wide as the layout, and shows one at a time. Screen n starts
 * at scrollX n * width.
 */
public final class SlidingLayout extends ViewGroup
{
  private static final int INVALID_SCREEN = -1;
  private int initialScreen;
  private int currentScreen;
  private boolean firstLayout = true;
  private EaseOutBackInterpolator interpolator;
  private int pendingScreen = -1;
  private Scroller scroller;

  public SlidingLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  public SlidingLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initScroller();
  }

  private void initScroller()
  {
    Context localContext = getContext();
    this.interpolator = new EaseOutBackInterpolator();
    this.scroller = new Scroller(localContext, this.interpolator);
    this.currentScreen = this.initialScreen;
  }

  @Override
  public void computeScroll()
  {
    if (this.scroller.computeScrollOffset())
    {
      scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
      return;
    }
    // The pending screen is committed only after the scroll animation ends. It is clamped again in
    // case the children changed meanwhile.
    if (this.pendingScreen != -1)
    {
      this.currentScreen = Math.max(0, Math.min(this.pendingScreen, -1 + getChildCount()));
      this.pendingScreen = -1;
    }
  }

  @Override
  protected void dispatchDraw(Canvas paramCanvas)
  {
    // When no snap is pending, only the current screen is drawn.
    if (this.pendingScreen == -1)
    {
      drawChild(paramCanvas, getChildAt(this.currentScreen), getDrawingTime());
      return;
    }
    // while scrolling, draw the screen at the scroll position and the one to its right
    long l = getDrawingTime();
    // For example, scrollX 540 with width 1080 gives f 0.5, which draws screens 0 and 1. On an
    // exact boundary only one screen is drawn.
    float f = (float) getScrollX() / getWidth();
    int j = (int)f;
    int k = j + 1;
    if (j >= 0)
      drawChild(paramCanvas, getChildAt(j), l);
    if ((f != j) && (k < getChildCount()))
      drawChild(paramCanvas, getChildAt(k), l);
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    computeScroll();
  }

  @Override
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    int i = getChildCount();
    int j = 0;
    for (int k = 0; k < i; k++)
    {
      View localView = getChildAt(k);
      // 8 is View.GONE, so gone children take no horizontal space.
      if (localView.getVisibility() != 8)
      {
        int m = localView.getMeasuredWidth();
        localView.layout(j, 0, j + m, localView.getMeasuredHeight());
        j += m;
      }
    }
  }

  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    int i = View.MeasureSpec.getSize(paramInt1);
    int j = View.MeasureSpec.getMode(paramInt1);
    // 1073741824 is MeasureSpec.EXACTLY. Both dimensions must be exact because every child
    // receives these specs unchanged.
    if (j != 1073741824)
      throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
    if (View.MeasureSpec.getMode(paramInt2) != 1073741824)
      throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
    int k = getChildCount();
    for (int m = 0; m < k; m++)
      getChildAt(m).measure(paramInt1, paramInt2);
    // The first measure jumps straight to the current screen, with the horizontal scroll bar
    // disabled during the jump.
    if (this.firstLayout)
    {
      setHorizontalScrollBarEnabled(false);
      scrollTo(i * this.currentScreen, 0);
      setHorizontalScrollBarEnabled(true);
      this.firstLayout = false;
    }
  }

  /**
   * Jumps without animation and cancels any running scroll. The index is clamped to the children,
   * and becomes 0 when there are none.
   */
  public void setCurrentScreen(int paramInt)
  {
    if (!this.scroller.isFinished())
      this.scroller.abortAnimation();
    this.currentScreen = Math.max(0, Math.min(paramInt, -1 + getChildCount()));
    scrollTo(this.currentScreen * getWidth(), 0);
    invalidate();
  }

  public void snapToScreen(int paramInt)
  {
    int i = Math.max(0, Math.min(paramInt, -1 + getChildCount()));
    this.pendingScreen = i;
    View localView = getFocusedChild();
    // Focus is cleared only when it sits in the screen being left.
    if ((localView != null) && (i != this.currentScreen) && (localView == getChildAt(this.currentScreen)))
      localView.clearFocus();
    int j = Math.max(1, Math.abs(i - this.currentScreen));
    int k = i * getWidth() - getScrollX();
    // Duration grows with the screens crossed: one screen gives (1 + 1) * 100 + 100 = 300 ms.
    int m = (j + 1) * 100;
    if (!this.scroller.isFinished())
      this.scroller.abortAnimation();
    // Every snap turns overshoot off on the shared interpolator.
    this.interpolator.disableOvershoot();
    this.scroller.startScroll(getScrollX(), 0, k, 0, m + 100);
    invalidate();
  }
}
