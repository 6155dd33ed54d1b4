/*
 * Prepares the login page. It moves any forgot-password messages from the session into the
 * request's saved messages, so they are shown once. It also stores the destinationPage parameter
 * in the session as the page to return to, but only when it points at this server.
 */
package com.zalvedex.rd.action;

import com.zalvedex.util.logging.LoggerImpl;

import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

public class OpenLoginAction extends Action {	

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
	    try {
	        
	    	// Get the Forgot User Id / Password Messages if coming from another
	    	// page to display a success or failure message.
	        Object messagesObject = request.getSession().getAttribute("forgotPasswordMessages");
	        if (messagesObject != null) {
	        	ActionMessages messages = (ActionMessages) messagesObject;
	        	saveMessages (request, messages);
	        	// Removing the attribute after saving means the messages appear on one login page
	        	// view only.
	        	request.getSession().removeAttribute("forgotPasswordMessages");
	        }
	        
	        // Save the required re-directed to page (if this is set in the request)
	        String destinationPage = request.getParameter("destinationPage");
	        // A destination that fails the locality check is ignored, and any value stored earlier
	        // is left as it is.
	        if (destinationPage != null && isLocalDestination(destinationPage, request)) {
	        	request.getSession().setAttribute("preRedirectRequestURL", destinationPage);
	        }
	        
	        return mapping.findForward("success");
		}
		catch(Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

	private boolean isLocalDestination(String destinationPage, HttpServletRequest request) {
		try {
			URI uri = new URI(destinationPage);
			// Without a scheme, only a reference with no authority is accepted, e.g. "/account"
			// passes while "//otherhost/page" does not.
			if (uri.getScheme() == null) {
				return uri.getRawAuthority() == null;
			}
			String scheme = uri.getScheme().toLowerCase();
			// An absolute URI must use http or https and name the same host as the request's
			// server name, compared ignoring case. Unparsable input returns false.
			return ("http".equals(scheme) || "https".equals(scheme))
					&& uri.getHost() != null
					&& uri.getHost().equalsIgnoreCase(request.getServerName());
		} catch (URISyntaxException e) {
			return false;
		}
	}

	

}
