/*
 * Serves the most emailed contents for the content type set as the action mapping's parameter. It
 * joins the type ids into a comma list to look up the page title in the MostPopular bundle. It
 * then asks RankingHandler for the contents with the most submissions of the tell-a-friend type,
 * whose id comes from the submission bundle. The title and list are stored on the request before
 * the success forward.
 */
package com.zalvedex.rd.content.action.mostpopular;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.util.TextUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Puts the most emailed contents of the mapped content type on the request.
 */
public class OpenMostEmailedAction extends Action{
	private static String REQUEST_PARAM_TOP = "top";
	/**
	 * Field order matters: the constants below read both bundles during construction, so the
	 * bundles must be declared first.
	 */
	private ResourceBundle submissionBundle = ResourceBundle.getBundle("com.zalvedex.rdi.submission.form.SubmissionForm");
	private ResourceBundle popularBundle = ResourceBundle.getBundle("com.zalvedex.rd.MostPopular");
	private String DEFAULT_TOP_VALUE = popularBundle.getString("max.results");
	private final String TELL_A_FRIEND_SUBMISSION_TYPE_ID = submissionBundle.getString("email.friend.submission.type.id");
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws Exception{
		// The top request parameter sets the size, with the parsed max.results passed as the
		// default.
		int maxResults = TextUtils.intValue(request.getParameter(REQUEST_PARAM_TOP), Integer.parseInt(DEFAULT_TOP_VALUE));
		// Wrapping the single mapping parameter gives a list of exactly one element.
		List<String> contentTypeIds = Arrays.asList(mapping.getParameter());		
		if(contentTypeIds == null || contentTypeIds.size() == 0){
			throw new NullPointerException("Cannot find content type id anywhere.");
		}
		else {
			Iterator<String> i = contentTypeIds.iterator();
			StringBuffer strContentTypeIds = new StringBuffer();
			// Joins the ids with commas and no trailing comma. With the one id from the mapping,
			// say 7, the title key becomes most.emailed.7.
			while(i.hasNext()){
				strContentTypeIds.append(i.next());
				if(i.hasNext())
					strContentTypeIds.append(",");
			}			
			String contentTypeName = popularBundle.getString("most.emailed."+strContentTypeIds);
			request.setAttribute("contentTypeName", contentTypeName);
			RankingHandler rHandler = RankingHandler.getInstance();
			// The submission type id is parsed on each request, so a non-numeric bundle value
			// fails here with NumberFormatException.
			List<Content> mostEmailed = (List<Content>) rHandler.getTopSubmitedContent(maxResults, Integer.parseInt(TELL_A_FRIEND_SUBMISSION_TYPE_ID), contentTypeIds);
			request.setAttribute("mostEmailed", mostEmailed);		
			return mapping.findForward("success");
		}
	}	
}
