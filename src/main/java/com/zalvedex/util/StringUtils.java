package com.zalvedex.util;

/**
 * String helpers used on form input and on the fulfilment system's fixed-width fields.
 */
public class StringUtils
{
  private StringUtils() {}

  /** True when the text is null or has no characters. */
  public static boolean isEmpty(String text)
  {
    // Unlike TextUtils.isEmpty, a string of blanks counts as text here.
    return text == null || text.length() == 0;
  }

  /** True when the text is not null and holds only digits (an empty string counts as numeric). */
  public static boolean isNumeric(String text)
  {
    if (text == null) return false;
    for (int i = 0; i < text.length(); i++) {
      // Character.isDigit also accepts non-ASCII digits, e.g. Arabic-Indic ones.
      if (!Character.isDigit(text.charAt(i))) return false;
    }
    return true;
  }

  /**
   * Strips leading zeros, e.g. "00012" gives "12"; a value of only zeros gives "0". Null stays null.
   */
  public static String removeLeadingZeros(String text)
  {
    if (text == null) return null;
    String trimmed = text.trim();
    int i = 0;
    while (i < trimmed.length() - 1 && trimmed.charAt(i) == '0') i++;
    return trimmed.substring(i);
  }
}
