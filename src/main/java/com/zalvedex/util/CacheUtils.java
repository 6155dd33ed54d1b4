package com.zalvedex.util;

import javax.servlet.http.HttpServletResponse;

public class CacheUtils
{  
  /**
  * Method sets the response headers in dynamic pages.
  @param httpResponse the response http object requiring the headers.
   */
  public static void setNoCacheHeaders(HttpServletResponse httpResponse)
  {
    // We need to prevent edge from caching and returning stale data
    httpResponse.setHeader("Edge-Control", "no-store");
    // This is set after the edge header so that both headers go out together on every dynamic
    // response.
    httpResponse.setHeader("Cache-Control", "no-cache");
  }
}
