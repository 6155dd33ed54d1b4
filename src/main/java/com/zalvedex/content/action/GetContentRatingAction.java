/*
 * Both request parameters must be non-empty for the lookup to run. Otherwise the request gets no
 * contentVotes attribute and no no-cache headers, and the action still forwards to success.
 */
package com.zalvedex.content.action;

import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.util.CacheUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Puts the number of votes for a content and characteristic into the request.
 */

public class GetContentRatingAction extends Action {

  public GetContentRatingAction() {
  }

  public ActionForward execute(
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response)
      throws Exception {
    String contentId = request.getParameter("ratedContentId");
    String characteristicId = request.getParameter("characteristic"); 
    if (contentId != null && !contentId.equals("") &&
        characteristicId != null && !characteristicId.equals("")) {
      // Both values must be integers, or parseInt throws NumberFormatException out of execute
      // before any header is set.
      int votes = RankingHandler.getInstance().getRatingCount(
        Integer.parseInt(contentId), 
        Integer.parseInt(characteristicId));
        
      /*
        * Ensure proxy servers and browsers do not cache our page.
        */
      CacheUtils.setNoCacheHeaders(response);
      request.setAttribute("contentVotes", new Integer(votes));
    }
        
    return mapping.findForward("success"); 
  }
    
}
