/*
 * Starts a store session: it reads the store id from the "storeid" request parameter and forwards
 * to "timeout" when it is absent. It then lets the inherited setupSessionValues prepare the
 * session and records the id and a category id of "-1" there. A non-numeric id throws from
 * parseInt before the session is touched.
 */
package com.zalvedex.rdyfstore.action;

import com.zalvedex.store.action.BaseSkuViewAction;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RDYFStoreLandingAction extends BaseSkuViewAction {
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
		HttpServletRequest request, HttpServletResponse response) throws Exception {

		LoggerImpl.log(LoggerImpl.INFO, "Executes: " + this.getClass().getName());
		
		String storeIdStr = request.getParameter("storeid");
		
		if (storeIdStr == null) {
			return mapping.findForward("timeout");
		}

		int storeId = (Integer.parseInt(storeIdStr));		
		LoggerImpl.log(LoggerImpl.INFO, "storeId: " + storeId);

		setupSessionValues(request,response);

		// Stored as the original string, not the parsed int, because the other actions cast this
		// attribute to String.
		request.getSession().setAttribute("storeid", storeIdStr);
		request.getSession().setAttribute("categoryid", Integer.toString(-1));

		return mapping.findForward("success");
		
	}
	
}
