package com.zalletia.belnenex.tvremote;

enum SpeechCommand
{
  VOICE_SEARCH, UNKNOWN;

  public static SpeechCommand fromCode(int paramInt)
  {
    SpeechCommand[] arrayOfSpeechCommand = values();
    int i = arrayOfSpeechCommand.length;
    for (int j = 0; j < i; j++)
    {
      SpeechCommand localSpeechCommand = arrayOfSpeechCommand[j];
      if (paramInt == localSpeechCommand.getCode())
        return localSpeechCommand;
    }
    return UNKNOWN;
  }

  /**
   * Codes follow declaration order: VOICE_SEARCH is 100 and UNKNOWN is 101, so reordering changes
   * them. fromCode returns UNKNOWN for any unmatched code.
   */
  public int getCode()
  {
    return ordinal() + 100;
  }
}
