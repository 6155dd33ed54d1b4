package com.zalvedex.store.tags;

import com.zalvedex.store.StoreManager;
import com.zalvedex.store.bean.Store;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class OptoutTag extends TagSupport
{

  /**
   * Process the start tag.
   */
  public int doStartTag() throws JspException
  {
    try
    {
      // look up the current store
      int storeId = Integer.parseInt((String) pageContext.getSession().getAttribute("storeid"));
  
      StoreManager storeMan = new StoreManager();
      Store store = storeMan.getStore(storeId);

      // if set to allow opt out then we return EVAL_BODY_INCLUDE
      if(!store.getAllowOptOut())
      {
        return SKIP_BODY;
      }
      else
      {
        return EVAL_BODY_INCLUDE;
      }
    }
    catch (Exception e)
    {
      throw new JspTagException("OptoutTag: " + e.getMessage());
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
