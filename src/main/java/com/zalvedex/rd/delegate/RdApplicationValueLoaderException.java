/*
 * Checked exception carrying a message, a cause or both, declared by
 * RdApplicationValueLoader.loadValues for failures while loading application values.
 */
package com.zalvedex.rd.delegate;

public class RdApplicationValueLoaderException extends Exception {

  public RdApplicationValueLoaderException (final String message) {
    super (message);
  }

  public RdApplicationValueLoaderException (final String message, final Throwable cause) {
    super (message, cause);
  }

  public RdApplicationValueLoaderException (final Throwable cause) {
    super (cause);
  }

}
