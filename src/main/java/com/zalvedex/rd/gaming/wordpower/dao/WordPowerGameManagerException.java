/*
 * Checked exception the managers throw to wrap Hibernate failures, with the usual message and
 * cause constructors.
 */
package com.zalvedex.rd.gaming.wordpower.dao;

public class WordPowerGameManagerException extends Exception {

  public WordPowerGameManagerException() {
    super();
  }

  public WordPowerGameManagerException(String message) {
    super(message);
  }

  public WordPowerGameManagerException(String message, Throwable cause) {
    super(message, cause);
  }

  public WordPowerGameManagerException(Throwable cause) {
    super(cause);
  }

}
