/*
 * Extends the base comment submission. After the parent action handles the comment, it saves the
 * user's preference choices from the same form unless the request was cancelled. When the parent
 * returns the inappropriateComment forward, the Struts error messages are copied into the session
 * and the forward is rebuilt to point back at the content's comments anchor, keeping the paging
 * and ordering parameters. Any other forward clears the session error attribute.
 */
package com.zalvedex.rdau.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.preferences.business.UserPreferenceForm;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.DuplicateEmailException;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SubmitCommentAction extends com.zalvedex.rd.action.SubmitCommentAction
{
	public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		try
		{
			// submit the comment using the handler in super class
		ActionForward forward = super.execute(mapping, form, request, response);
		// The form must be a UserPreferenceForm; any other form type throws ClassCastException,
		// which the catch logs and rethrows.
		UserPreferenceForm userPreferencesForm = (UserPreferenceForm)form;

		if ( !isCancelled (request) )
		{
				collectUserPreferences(request, userPreferencesForm);
		}

			if(forward.getName().equalsIgnoreCase("inappropriateComment"))
			{
				forward = buildForward((Content)request.getAttribute("content"), request, forward);
				request.getAttribute("org.apache.struts.action.ERROR");
				// Copying the messages to the session keeps them available to the next request
				// when the rebuilt forward redirects.
				request.getSession().setAttribute("org.apache.struts.action.ERROR", request.getAttribute("org.apache.struts.action.ERROR"));
			}
            else
                request.getSession().setAttribute("org.apache.struts.action.ERROR", null);


        return forward;
		}
		catch (Exception e)
		{
			LoggerImpl.log (LoggerImpl.SEVERE, getClass ().getName (), "execute()", e);
			throw e;
		}
		
	}

	private void collectUserPreferences(HttpServletRequest request, UserPreferenceForm userPreferencesForm) throws PreferenceException, ProfileManagerException,
			DuplicateEmailException, ProfileException
	{
		// get tracking values from session
		Object sessionTrackingValue = (String)request.getSession().getAttribute("trkid");
		// trkid and lid are session strings; a missing lid becomes 0, and a non-numeric one throws
		// NumberFormatException.
		String trkId = (sessionTrackingValue != null) ? (String) sessionTrackingValue : null;
		sessionTrackingValue = (String)request.getSession().getAttribute("lid");
		int lid = (sessionTrackingValue != null) ? Integer.parseInt((String) sessionTrackingValue) : 0;
		List groups = (List) request.getSession().getAttribute( "userPreferenceGroupList" );

		UserPreferenceFormTool upft = new UserPreferenceFormTool();
		Long optStatTransId = upft.collectUserPreferences(groups, userPreferencesForm, lid, trkId);

			// The returned transaction id is kept in the session as a string, and only when one
			// was produced.
			if(optStatTransId != null)
        request.getSession().setAttribute("optStatTransId", optStatTransId.toString());
	}
	
	// build uri based on content object
	private ActionForward buildForward(Content content, HttpServletRequest request, ActionForward forward)
	{
		// Only commentPageIndex, orderCommentsBy and pageIndex are carried over, in the parameter
		// map's iteration order. For example, commentPageIndex=2 and orderCommentsBy=date give
		// "?commentPageIndex=2&orderCommentsBy=date&newSubmission=false#comments".
		String forwardPath = forward.getPath();
		String currentParam = null;
		String queryString = "?";

    Map parameters = request.getParameterMap();
    Set parameterKeys = parameters.keySet();
    Iterator keyIterator = parameterKeys.iterator();
    while(keyIterator.hasNext())
    {
      String key = (String)keyIterator.next();
      if(key.equals("commentPageIndex"))
      {
        currentParam = ((String[]) parameters.get(key))[0];
        queryString += key + "=" + currentParam + "&";
      }
      if(key.equals("orderCommentsBy"))
      {
        currentParam = ((String[]) parameters.get(key))[0];
        queryString += key + "=" + currentParam + "&";
      }
      if(key.equals("pageIndex"))
      {
        currentParam = ((String[]) parameters.get(key))[0];
        queryString += key + "=" + currentParam + "&";
      }
    }
    // The \z anchor removes only the single trailing ampersand left by the loop.
    queryString = queryString.replaceAll("&\\z", ""); // strip end &

    if(queryString.equals("?"))
      queryString = "?newSubmission=false";
    else
      queryString += "&newSubmission=false";

    queryString += "#comments";

		// Without a URL name or a contentId parameter, the content id and fixed suffix are
		// appended directly to the original forward path.
		if(content.getUrlName() == null || request.getParameter("contentId") == null)
			forwardPath += content.getContentId()+"&newSubmission=false#comments";
		else
		{
			String contextPath =  (request.getContextPath() != null && request.getContextPath().length() > 0) ? request.getContextPath()+"/": "";
			String pageIndex = request.getParameter("pageIndex");
			pageIndex = (pageIndex != null) ? pageIndex + "/": "";
			forwardPath = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + (contextPath.length() > 0 ? contextPath : "/")+"content/" + content.getUrlName() + "/" + pageIndex + queryString ;
		}

		// The new forward keeps the original redirect flag and name.
		ActionForward forwardReturn = new ActionForward(forwardPath, forward.getRedirect());
		forwardReturn.setName(forward.getName());
		return forwardReturn;
	}

}
