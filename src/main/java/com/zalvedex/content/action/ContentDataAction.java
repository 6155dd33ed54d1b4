/*
 * Loads one content item with its grades, view count and vote count into the request. A
 * dataContentId parameter takes precedence over contentId. When neither yields a positive id, or
 * no content is found, no attributes or no-cache headers are set and the action just forwards.
 */
package com.zalvedex.content.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.content.dao.ContentViewsManager;
import com.zalvedex.util.CacheUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ContentDataAction extends Action {
	private static final String PARAM_RATING_TYPE = "ratingType";
	
  public ContentDataAction() {
  }

  public ActionForward execute(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response)
    throws Exception {
    // check the parameter
    String contentIdParam = request.getParameter("contentId");
    String dataContentIdParam = request.getParameter("dataContentId");
    String noViews = request.getParameter("noViews");
    int contentId = 0;
    // An empty string counts as absent, leaving contentId 0; a non-numeric id throws
    // NumberFormatException out of execute.
    if (dataContentIdParam != null && !dataContentIdParam.equals("")) {
      contentId = Integer.parseInt(dataContentIdParam);
    }
    else if (contentIdParam != null && !contentIdParam.equals("")) {
      contentId = Integer.parseInt(contentIdParam); 
    }
    if (contentId > 0) { 
   		int siteId = 
		    Integer.parseInt(
		    	request.getSession().getServletContext().getInitParameter(
		    		"siteId"));

			ContentHandler contentHandler = ContentHandler.getInstance();
			Content content = contentHandler.getContent(contentId); 
      
      if (content != null) {
			  String ratingTypeValue = request.getParameter(
			    PARAM_RATING_TYPE);
			  // Without a ratingType parameter the grades use rating type 2.
			  int ratingType = ratingTypeValue != null ? 
				    Integer.parseInt(ratingTypeValue) : 2;
				
				contentHandler.addGradesToContent(
					content,
          siteId, 
					new Integer(ratingType));
			  
				// Any non-empty noViews value skips the view lookup and reports 0 views.
				if (noViews != null && 
				  !noViews.equals("")) {
					request.setAttribute("contentViews", 0);
				} else {
					ContentViewsManager cvm = new ContentViewsManager();
					request.setAttribute("contentViews", 
						cvm.getContentViewsNumber(
				    	content.getContentId(), 
				    	siteId));
				}
        
        /*
         * Ensure proxy servers and browsers do not cache our page.
         */
        CacheUtils.setNoCacheHeaders(response);
        request.setAttribute("dataContent", content);
        // Votes are counted for this contentId with characteristic 10, the same count
        // GetContentRatingAction returns for characteristic=10.
        int votes = RankingHandler.getInstance().getRatingCount(
          contentId, 
          10);
        request.setAttribute("contentVotes", new Integer(votes));
      }
    }
    
    return mapping.findForward("success"); 
  }
}
