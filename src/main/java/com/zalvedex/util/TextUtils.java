package com.zalvedex.util;

/**
 * Null-safe helpers for text read from requests, forms and bundles.
 */
public class TextUtils
{
  private TextUtils() {}

  /** True when the text is null, empty or only blanks. */
  public static boolean isEmpty(String text)
  {
    return text == null || text.trim().length() == 0;
  }

  /** True when the array is null or has no elements. */
  public static boolean isEmpty(Object[] values)
  {
    return values == null || values.length == 0;
  }

  public static boolean isNotEmpty(String text)
  {
    return !isEmpty(text);
  }

  /** The text, or an empty string for null. */
  public static String nvl(String text)
  {
    return (text == null) ? "" : text;
  }

  /** The value as an Integer, or null when it is null or not a whole number. */
  public static Integer intValue(Object value)
  {
    // An Integer is returned as it is, without a round trip through text.
    if (value instanceof Integer) return (Integer) value;
    if (value == null) return null;
    try {
      // "12.0" and "3000000000" are not ints, so both give null.
      return Integer.valueOf(value.toString().trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * The value as an int; null, blank or unparsable values give defaultValue.
   * @param value a String or any object whose toString() holds the number (e.g. a form property)
   */
  public static int intValue(Object value, int defaultValue)
  {
    if (value == null) return defaultValue;
    try {
      // Any object's toString is parsed, e.g. a Long 5 gives 5. A value outside the int range
      // gives defaultValue.
      return Integer.parseInt(value.toString().trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /**
   * The value as a long.
   * @param emptyValue returned for null or blank text
   * @param invalidValue returned for text that is not a number
   */
  public static long longValue(String value, long emptyValue, long invalidValue)
  {
    // Blank text and unparsable text give different results.
    if (isEmpty(value)) return emptyValue;
    try {
      return Long.parseLong(value.trim());
    } catch (NumberFormatException e) {
      return invalidValue;
    }
  }

  /** The value as a double; null, blank or unparsable values give defaultValue. */
  public static double doubleValue(String value, double defaultValue)
  {
    if (isEmpty(value)) return defaultValue;
    try {
      // parseDouble also accepts forms such as "1e3" and "NaN".
      return Double.parseDouble(value.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }
}
