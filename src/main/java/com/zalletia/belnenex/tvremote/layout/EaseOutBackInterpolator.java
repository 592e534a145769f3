/*
 * With f = t - 1 the curve runs from 0 at t 0 to 1 at t 1; tension 1.3 overshoots 1 before
 * settling, and disableOvershoot reduces it to 1 + f³.
 */
package com.zalletia.belnenex.tvremote.layout;

import android.view.animation.Interpolator;

class EaseOutBackInterpolator
  implements Interpolator
{
  private static final float OVERSHOOT_TENSION = 1.3F;
  private float tension = OVERSHOOT_TENSION;

  public void disableOvershoot()
  {
    this.tension = 0.0F;
  }

  @Override
  public float getInterpolation(float t)
  {
    float f = t - 1.0F;
    return (f * (this.tension + 1.0F) + this.tension) * (f * f) + 1.0F;
  }
}
