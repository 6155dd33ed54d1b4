/*
 * Copies the store id from the "StoreIdCookie" cookie into the request attribute "storeid" and
 * sets the session's Struts locale from that same value. When the request has no cookies at all,
 * the session's store id and locale are removed instead. It writes nothing and always skips its
 * body.
 */
package com.zalvedex.store.tags;

import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
* Get the StoreIdCookie cookie.
*/
public class GetStoreIdCookieTag extends TagSupport
{

  public int doStartTag() throws JspException
  {

    try
    {
      HttpServletRequest httpRequest = (HttpServletRequest)pageContext.getRequest();
      Cookie[] cookies = httpRequest.getCookies();

      // A request that carries other cookies but no StoreIdCookie changes nothing; only the
      // absence of all cookies clears the session values.
      if (cookies != null)
      {
        for (int i = 0 ; i < cookies.length ; i++)
        {
          Cookie currentCookie = cookies[i];
          // If several cookies share this name, each match overwrites the previous one, so the
          // last one wins.
          if ( currentCookie.getName().equals("StoreIdCookie") )
          {
            httpRequest.setAttribute("storeid",  currentCookie.getValue());
            // set the international language
            httpRequest.getSession().setAttribute("org.apache.struts.action.LOCALE", new Locale(currentCookie.getValue()));
          }
        }
      } else {
        // no cookies: clear the store id and locale from the session
        httpRequest.getSession().removeAttribute("storeid");
        httpRequest.getSession().removeAttribute("org.apache.struts.action.LOCALE");
      }
    }
    catch (Exception e)
    {
      throw new JspTagException("GetStoreIdCookieTag: " + e.getMessage());
    }
    return (SKIP_BODY);
  }

  public int doEndTag()
  {
    return (EVAL_PAGE);
  }
}
