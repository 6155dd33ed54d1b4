package com.zalvedex.util;

/**
 * Splits the single name field of the CDS fulfilment system ("FIRST [MIDDLE] LAST") into its parts.
 */
public class CDSTextUtils
{
  private CDSTextUtils() {}

  /** The first word of the name, or an empty string for a null or blank name. */
  public static String getFirstName(String name)
  {
    String[] words = words(name);
    return (words.length == 0) ? "" : words[0];
  }

  /** The last word of the name when it has more than one word, else an empty string. */
  public static String getLastName(String name)
  {
    String[] words = words(name);
    // Middle words are dropped, so "ANN MARIE LEE" gives LEE. A one-word name has no last name.
    return (words.length < 2) ? "" : words[words.length - 1];
  }

  private static String[] words(String name)
  {
    if (name == null || name.trim().length() == 0) return new String[0];
    // Trimming first and splitting on runs of whitespace avoids empty words, e.g. " ANN  LEE "
    // gives ANN and LEE.
    return name.trim().split("\\s+");
  }
}
