/*
 * Wraps Jackson JSON conversion. The static helpers share one lazily created ObjectMapper to read
 * and write objects from strings or files. Each instance carries its own mapper that ignores
 * unknown properties, plus request settings (base URL, paging, params). Every static helper
 * catches any exception, prints its stack trace and then returns null or does nothing, so callers
 * must check for null rather than catch.
 */
package com.belnenex.vst.network;

import java.io.File;
import java.util.HashMap;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class VSTAPI
{
  public static final int TYPE_EIGHT = 8;
  public static final int TYPE_FIVE = 5;
  public static final int TYPE_FOUR = 4;
  public static final int TYPE_ONE = 1;
  public static final int TYPE_SEVEN = 7;
  public static final int TYPE_SIX = 6;
  public static final int TYPE_THREE = 3;
  public static final int TYPE_TWO = 2;
  /**
   * Created on first use by any static helper and kept afterwards. Unlike the instance mapper, it
   * keeps Jackson's default of failing on unknown properties.
   */
  private static ObjectMapper sharedMapper = null;
  public Object data;
  public String baseUrl = "";
  public int pageNo = 0;
  public int pageSize = 0;
  public HashMap<String, Object> params = new HashMap<String, Object>();

  public ObjectMapper mapper = new ObjectMapper();

  public VSTAPI()
  {
    this.mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
  }

  public static <T> Object readObjectFromFile(File file, Class<T> valueType)
  {
    if (sharedMapper == null)
      sharedMapper = new ObjectMapper();
    if (file.exists())
    {
      try
      {
        return sharedMapper.readValue(file, valueType);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }

  public static <T> T parseJson(String json, Class<T> valueType)
  {
    if (sharedMapper == null)
      sharedMapper = new ObjectMapper();
    T result;
    try
    {
      result = sharedMapper.readValue(json, valueType);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = null;
    }
    return result;
  }

  public static String toJson(Object value)
  {
    if (sharedMapper == null)
      sharedMapper = new ObjectMapper();
    String str;
    try
    {
      str = sharedMapper.writeValueAsString(value);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      str = null;
    }
    return str;
  }

  public static void writeObjectToFile(File file, Object value)
  {
    if (sharedMapper == null)
      sharedMapper = new ObjectMapper();
    // Writes only when the file already exists, so a missing file is not created and nothing is
    // reported.
    if (file.exists())
    {
      try
      {
        sharedMapper.writeValue(file, value);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
