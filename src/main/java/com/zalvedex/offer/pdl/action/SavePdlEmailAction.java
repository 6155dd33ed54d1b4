/*
 * Handles a Struts request by reading the emailAddress parameter, recording an opt-in preference
 * for it through PreferenceCenterManager, and forwarding to "success". Any failure is logged as
 * severe and rethrown.
 */
package com.zalvedex.offer.pdl.action;

import com.zalvedex.preferencecenter.PreferenceCenterManager;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action opts the given email address in to the Purpose Driven Connection updates.
 */
public class SavePdlEmailAction extends Action 
{
	
	public ActionForward execute(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
		ActionErrors errors = new ActionErrors();
		// Read without validation, so a request without this parameter passes null on to the
		// preference update.
		String emailAddress = request.getParameter("emailAddress");
		
		try
		{
			new PreferenceCenterManager();
			PreferenceCenterManager.updateOptPreference(emailAddress,Boolean.valueOf(true),null,"Purpose Driven Connection",null,"pdlUpdates");

			
			Email email = new Email();
			email.setEmailAddress(emailAddress);
		}
		catch(Exception e)
		{
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
			// Rethrowing the same exception leaves its handling to Struts, and the success forward
			// is never reached.
			throw e;
		}
		
		return mapping.findForward("success");
	}
}
