package com.zalvedex.store.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Shows its body once per "buyNow" request attribute: the first tag that sees it consumes it, so a
 * later tag in the same request skips its body.
 */
public class BuyNowMsgTag extends TagSupport
{
  public final static String BUYNOW_KEY = "buyNow";

  /**
   * Process the start tag.
   */
  public int doStartTag() throws JspException
  {
    try
    {
      // if request attribute "buyNow" exists then we return EVAL_BODY_INCLUDE (1)
      Object buyNow = pageContext.getRequest().getAttribute(BUYNOW_KEY);
      if(buyNow==null)
      {
        return SKIP_BODY;
      }
      else
      {
        // Clearing the attribute here is what makes the message show only once; without it every
        // BuyNowMsgTag in the request would render.
        pageContext.getRequest().setAttribute(BUYNOW_KEY, null);
        return EVAL_BODY_INCLUDE;
      }
    }
    catch (Exception e)
    {
      throw new JspTagException("BuyNowMsgTag: " + e.getMessage());
    }
  }
  
  /**
  * Process the end tag.
  */
  public int doEndTag()
  {
    return EVAL_PAGE;
  }
}
