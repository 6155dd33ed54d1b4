package com.zalvedex.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/**
 * An alternative to the <code>ForwardAction</code> class that provides a fully
 * qualified absolute URL address in the <code>Location</code> header of
 * the <code>HTTP</code> response. The default method of the Struts package
 * only provides a relative URL -- /path -- whereas a fully qualified
 * address is sometimes needed.
 *
 */

public class RedirectAction extends Action {
	
	/**
	 * Looked up once when the class loads and shared by every instance; it supplies the
	 * forward.path message text.
	 */
	protected static MessageResources messages = MessageResources.getMessageResources("org.apache.struts.actions.LocalStrings");
	
	public ActionForward execute(ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
		// Extract attributes we will need
		String path = mapping.getParameter();
		
		// With no parameter configured, the response becomes a 500 error and null tells Struts
		// nothing more is to be written.
		if (path == null) {
			response.sendError(
				HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
				messages.getMessage("forward.path"));
			
			return (null);
		}
		
		// Redirect to the specified fully qualified URI and thus ending processing
		String queryString = request.getQueryString();
		
		if ((queryString != null) && (queryString.length() > 0)) {
			// A path that already holds a query gets the incoming one appended with "&", e.g.
			// "/a?x=1" plus "y=2" gives "/a?x=1&y=2".
			String strChar = path.indexOf("?") > 0 ? "&" : "?";
			path = path + strChar + queryString;
		}
		
		// The Location holds only scheme and host before path, so no port is sent and path must
		// begin with "/".
		response.setStatus(HttpServletResponse.SC_MOVED_PERMANENTLY);
		response.setHeader(
			"Location",
			request.getScheme()
				+ "://"
				+ request.getServerName()
				+ path);
		response.setHeader("Connection", "close");
		return (null);
	}
}
