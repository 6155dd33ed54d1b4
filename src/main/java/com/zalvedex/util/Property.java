package com.zalvedex.util;

/**
 * A key/value pair, e.g. an id and its description from a lookup table.
 */
public class Property
{
  /**
   * Key and value may be any object, including null; nothing checks them.
   */
  private Object key;
  private Object value;

  public Object getKey()
  {
    return key;
  }

  public void setKey(Object key)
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
}
