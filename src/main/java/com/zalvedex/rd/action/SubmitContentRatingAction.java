package com.zalvedex.rd.action;

import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.rd.form.ReportCardForm;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>This action will handle processing the form request
 * that contains the score for a particular content counter.</p>
 *
 */
public class SubmitContentRatingAction extends Action {

	/**
	 * The request parameter holding the URL to go to on successful completion.
	 */
	private static final String RETURN_URL_PARAM = "returnUrl";
	
	/**
	 * The attribute name for the content map.
	 */
	private static final String RATED_CONTENT_MAP_ATTRIBUTE = "ratedContents";
	
	/**
	 * Saves the report card data into the database and returns back to the
	 * desired return url.
	 *
	 * @param mapping ActionMapping
	 * @param form ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 *
	 * @return ActionForward
	 *
	 * @throws Exception on internal errors.
	 */
	public ActionForward execute( ActionMapping mapping,
								  ActionForm form,
								  HttpServletRequest request,
								  HttpServletResponse response )
		throws Exception {

		// A missing or non-numeric siteId context parameter throws before any rating is stored.
		int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
		RankingHandler rankingHandler = RankingHandler.getInstance();
		ReportCardForm reportCardForm = (ReportCardForm)form;
		Set<String> characteristicIds = reportCardForm.getReportCard().keySet();
		// The session map goes from content id to a map of characteristic id to grade string. It
		// is created here on the first rating.
		Map<Integer,Map<String,String>> ratedContents = (Map<Integer,Map<String,String>>)request.getSession().getAttribute(RATED_CONTENT_MAP_ATTRIBUTE);
		if (ratedContents == null) {
			ratedContents = new Hashtable<Integer,Map<String,String>>();
		}
		Iterator<String> keyIterator = characteristicIds.iterator();
		String characteristicId;
		while (keyIterator.hasNext()){
			characteristicId = keyIterator.next();
			// Each grade is stored before returnUrl is checked, so a rejected or missing returnUrl
			// still leaves the ratings saved.
			rankingHandler.insertRatingValue(
					reportCardForm.getContentId(),
					siteId,
					Integer.parseInt(characteristicId),
					Float.parseFloat(reportCardForm.getGrade(characteristicId)));
			Map<String,String> ratings;
			if (ratedContents.containsKey(reportCardForm.getContentId())) {
				ratings = ratedContents.get(reportCardForm.getContentId());
			} else {
				ratings = new Hashtable<String,String>();
			}
			ratings.put(characteristicId,reportCardForm.getGrade(characteristicId));
			ratedContents.put(reportCardForm.getContentId(),ratings);
		}
		// The map is stored back every time so that a newly created map reaches the session.
		request.getSession().setAttribute(RATED_CONTENT_MAP_ATTRIBUTE,ratedContents);

		String returnUrl = request.getParameter(RETURN_URL_PARAM);
		if (returnUrl != null && returnUrl.trim().length() != 0) {
			// Only relative URLs or http/https URLs on this server's host are followed.
			if (!isSameSiteUrl(returnUrl, request)) {
				throw new IllegalArgumentException("'ReturnUrl' parameter must point to this site.");
			}
			// Redirect back to the original page.
			ActionForward aForward = new ActionForward();
			aForward.setPath(returnUrl);
			aForward.setRedirect(true);
			return aForward;
		} else {
			throw new NullPointerException("'ReturnUrl' parameter must be provided.");
		}
	}

	private static boolean isSameSiteUrl(String url, HttpServletRequest request) {
		URI uri;
		try {
			uri = new URI(url.trim());
		} catch (URISyntaxException e) {
			return false;
		}
		String scheme = uri.getScheme();
		if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		if (uri.getRawAuthority() == null) {
			return scheme == null;
		}
		return request.getServerName() != null && request.getServerName().equalsIgnoreCase(uri.getHost());
	}
}
