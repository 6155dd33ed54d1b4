/*
 * Finds the internal navigation content for the site and the link and title parameters, creating
 * it through ContentHandler when the lookup finds none. The result is exposed as the link request
 * attribute before forwarding to success.
 */
package com.zalvedex.content.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LinkContentAction extends Action {

  public LinkContentAction() {
  }

  public ActionForward execute(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response)
  throws Exception {

    String link = request.getParameter("link");
    String title = request.getParameter("title");

    // check for the content
    int siteId =
      Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
    ContentHandler contentHandler = ContentHandler.getInstance();
    Content linkContent = 
    	contentHandler.getInternalNavContent(siteId, link, title);
    // create a new content
    if (linkContent == null) {
      linkContent =	contentHandler.createInternalNavContent(link, title, siteId);
    }
    // When creation also returns null the attribute is left unset, so the view must cope with no
    // link attribute.
    if (linkContent != null) {
  		request.setAttribute("link", linkContent);
    }
    return mapping.findForward("success");
  }
}
