/*
 * Codes are ordinal plus 100, so VOICE_SEARCH is 100; fromCode returns UNKNOWN for any unmatched
 * code.
 */
package com.zalletia.belnenex.tvremote;

enum SpeechCommand
{
  VOICE_SEARCH, UNKNOWN;

  public static SpeechCommand fromCode(int code)
  {
    for (SpeechCommand command : values())
    {
      if (code == command.getCode())
        return command;
    }
    return UNKNOWN;
  }

  public int getCode()
  {
    return ordinal() + 100;
  }
}
