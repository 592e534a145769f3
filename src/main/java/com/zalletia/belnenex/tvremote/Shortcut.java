/*
 * Pairs a title id with a required key code, plus an optional detail id and color; the three
 * public constructors all funnel into one private constructor that rejects a null code.
 */
package com.zalletia.belnenex.tvremote;

import com.zalletia.belnenex.tvremote.widget.Key;

public class Shortcut
{
  private final Integer color;
  private final Key.Code code;
  private final Integer detailId;
  private final int titleId;

  public Shortcut(int titleId, Key.Code code)
  {
    this(code, titleId, null, null);
  }

  public Shortcut(int titleId, int detailId, int color, Key.Code code)
  {
    this(code, titleId, detailId, color);
  }

  public Shortcut(int titleId, int detailId, Key.Code code)
  {
    this(code, titleId, detailId, null);
  }

  private Shortcut(Key.Code code, int titleId, Integer detailId, Integer color)
  {
    if (code == null)
      throw new NullPointerException();
    this.titleId = titleId;
    this.code = code;
    this.detailId = detailId;
    this.color = color;
  }

  public Key.Code getCode()
  {
    return this.code;
  }

  /**
   * Check hasColor first: a missing color is null and unboxing it throws NullPointerException.
   */
  public int getColor()
  {
    return this.color;
  }

  /**
   * Check hasDetail first, for the same unboxing reason.
   */
  public int getDetailId()
  {
    return this.detailId;
  }

  public int getTitleId()
  {
    return this.titleId;
  }

  public boolean hasColor()
  {
    return this.color != null;
  }

  public boolean hasDetail()
  {
    return this.detailId != null;
  }
}
