package com.zalletia.belnenex.tvremote;

import com.zalletia.belnenex.tvremote.widget.Key$Code;

/**
 * Immutable shortcut. Only the key code is required; detail and color stay null unless a
 * constructor supplies them.
 */
public class Shortcut
{
  private final Integer color;
  private final Key$Code code;
  private final Integer detailId;
  private final int titleId;

  public Shortcut(int paramInt, Key$Code paramCode)
  {
    this(paramCode, paramInt, null, null);
  }

  public Shortcut(int paramInt1, int paramInt2, int paramInt3, Key$Code paramCode)
  {
    this(paramCode, paramInt1, Integer.valueOf(paramInt2), Integer.valueOf(paramInt3));
  }

  public Shortcut(int paramInt1, int paramInt2, Key$Code paramCode)
  {
    this(paramCode, paramInt1, Integer.valueOf(paramInt2), null);
  }

  /**
   * Shared by the public constructors, which take the key code last. A null code throws
   * NullPointerException.
   */
  private Shortcut(Key$Code paramCode, int paramInt, Integer paramInteger1, Integer paramInteger2)
  {
    if (paramCode == null)
      throw new NullPointerException();
    this.titleId = paramInt;
    this.code = paramCode;
    this.detailId = paramInteger1;
    this.color = paramInteger2;
  }

  public Key$Code getCode()
  {
    return this.code;
  }

  /**
   * Call only when hasColor() is true, since unboxing a null color throws NullPointerException.
   */
  public int getColor()
  {
    return this.color.intValue();
  }

  /**
   * Call only when hasDetail() is true, for the same unboxing reason.
   */
  public int getDetailId()
  {
    return this.detailId.intValue();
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
