package com.zalvedex.rd.action.profile;

import com.zalvedex.preferences.SourceManager;
import com.zalvedex.preferences.bean.SourcePref;
import com.zalvedex.profile.action.OpenRegisterAction;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class will initialize the form in the simple 
 * registration page with specific source verification.  
 */
public class RegisterLandingAction extends OpenRegisterAction {
	final private static String PASS_VALUE_ATTRIBUTE_SOURCE_ID = "passValueSourceId";


	/**
	 * @see com.zalvedex.profile.action.OpenRegisterAction#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
		
		// Every exception is logged as SEVERE and then rethrown unchanged.
		try {
			// pick up the passed value and set into request
			Integer sourceId = 
				(mapping.getParameter() != null) ? new Integer(mapping.getParameter()) : null;
			// The mapping parameter must be numeric or NumberFormatException is thrown. A missing
			// parameter stores null, and then getSource returns null.
			request.setAttribute(PASS_VALUE_ATTRIBUTE_SOURCE_ID, sourceId);

			// set webcrossing redirection
			buildWebcrossingRedirection(request);
			return super.execute(mapping, form, request, response);
		}
		catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
			throw e;
		}
	}
	
	
	/**
	 * @param request
	 */
	protected void buildWebcrossingRedirection(HttpServletRequest request) {
		// check the webcross redirection
		String destinationPage = request.getParameter("destinationPage");

		// if it has a pre-redirect url for webcrossing, store it as the
		// pre-redirect request URL in the session
		if (destinationPage != null) {
    			// This is the same session key that SubmitChangePasswordAction reads, uses for one
    			// redirect, and then removes.
    			request.getSession().setAttribute ("preRedirectRequestURL",  destinationPage);

			
		}
	}
	/**
	 * RD override for OpenRegisterAction.getSource() which fetches the
	 * source based on the source ID out of request attribute 
	 *  
	 * @param request HTTP servlet request
	 * @return Source object
	 */
	protected SourcePref getSource(HttpServletRequest request) throws Exception {
		SourcePref source = null;
		
		// get the source ID from request attribute
		Integer sourceId = (Integer) request.getAttribute(PASS_VALUE_ATTRIBUTE_SOURCE_ID);
		// getSource returns null when there is no source id, without querying SourceManager.
		if (sourceId != null) {
			SourceManager sourceManager = new SourceManager();
			source = sourceManager.getSource(sourceId);
		}
		return source;
	}	
}
