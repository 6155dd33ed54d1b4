/*
 * Holds a String key and any value; the value never affects ordering.
 */
package com.zalvedex.util;

/**
 * A value with a String key; sorts by key.
 */
public class StringValue implements Comparable
{
  private String key;
  private Object value;

  public String getKey()
  {
    return key;
  }

  public void setKey(String key)
  {
    this.key = key;
  }

  public Object getValue()
  {
    return value;
  }

  public void setValue(Object value)
  {
    this.value = value;
  }

  /**
   * Null keys sort first, e.g. null against "a" gives -1; an argument that is not a StringValue
   * throws ClassCastException.
   */
  public int compareTo(Object other)
  {
    String otherKey = ((StringValue) other).key;
    if (key == null) return (otherKey == null) ? 0 : -1;
    if (otherKey == null) return 1;
    return key.compareTo(otherKey);
  }
}
