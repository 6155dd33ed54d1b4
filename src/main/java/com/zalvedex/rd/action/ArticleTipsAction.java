/*
 * Looks up one article tip by its index in a list the servlet context holds under "articleTip",
 * and exposes it to the page. When a ranking characteristic is given, the action also adds that
 * tip's vote count. Without "tipCount", it forwards to success with no attributes set.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.RankingHandler;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ArticleTipsAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// per-request state; the action instance is shared between requests
		int contentId;
		Content content;
		int rankingCharacteristicId;
		// Stays 0 when no characteristic is given or the count lookup fails.
		int votes = 0;
		ServletContext context = getServlet().getServletContext();
		if(request.getParameter("tipCount") != null && !request.getParameter("tipCount").equals("")){
			int tipIndex = Integer.parseInt(request.getParameter("tipCount").toString());
			List tipContentIds = (List)context.getAttribute("articleTip");
			// Reads the list entry by position, so tipCount=2 takes the third entry. An
			// out-of-range index or a non-numeric entry throws out of execute.
			contentId = Integer.parseInt(tipContentIds.get(tipIndex).toString());
			content = ContentHandler.getInstance().getContent(contentId);

			if(request.getParameter("rankingCharacteristicId") != null && !request.getParameter("rankingCharacteristicId").equals("")){
				rankingCharacteristicId = Integer.parseInt(request.getParameter("rankingCharacteristicId").toString());
				try{
					// Any failure here is only printed, and the tip still displays with 0 votes.
					votes = RankingHandler.getInstance().getRatingCount(contentId, rankingCharacteristicId);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			request.setAttribute("tipContent", content);
			request.setAttribute("voteCount", votes);
		}
		return mapping.findForward("success");
	}
}
