/*
 * Logs a user out by removing the current-user session attribute and forwarding to success. The
 * session and its other attributes, such as the lookup lists set at login, stay in place.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.NwpcConstants;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LogoutAction extends Action {
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		try {
			
			request.getSession().removeAttribute(NwpcConstants.SESSION_CURRENT_USER);
			return mapping.findForward(NwpcConstants.ACTION_SUCCESS);
			
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
		}

		// Reached only when the removal throws.
		return mapping.findForward(NwpcConstants.ACTION_FAILURE);
	}
	
}
