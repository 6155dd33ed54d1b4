/*
 * Loads every email template through a new EmailTemplateManager, stores the list as a request
 * attribute and forwards to "success" so the view can list them; any exception is logged at SEVERE
 * and forwards to "failure" instead.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.manager.EmailTemplateManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenEmailLaunchAction extends Action {

	/**
	 * The key the template list is published under; the forwarded view has to read the same name.
	 */
	private static final String REQUEST_EMAIL_TEMPLATE_LIST = "emailTemplateList";
		
	public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception
            
    {
		try
		{			
			EmailTemplateManager emailTemplateManager = new EmailTemplateManager();
			List templateList = emailTemplateManager.getAllEmailTemplates();
			request.setAttribute(REQUEST_EMAIL_TEMPLATE_LIST, templateList);
				return mapping.findForward("success");
			
		}	
		catch(Exception e)
		{
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			return mapping.findForward("failure");
		}		
	}
}
