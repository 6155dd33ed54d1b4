package com.zalvedex.rd.delegate;

import javax.servlet.ServletContext;

/**
 * Loads values into the servlet context at application start.
 */
public interface RdApplicationValueLoader {

  /** load application values
   * @param sc the servlet context
   */
  public void loadValues (ServletContext sc) throws RdApplicationValueLoaderException;

}
