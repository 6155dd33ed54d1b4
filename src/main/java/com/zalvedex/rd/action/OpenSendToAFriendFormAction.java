package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Action class for displaying the send-to-a-friend form
 */
public class OpenSendToAFriendFormAction extends ContentAction
{

	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception
	{
		try
		{
			//get the content object from url
			Content content = pullContent(request);
			// Missing or inactive content goes to the "inactiveContent" forward before any form
			// field is filled.
			if (content == null || !content.getActive())
			{
				return mapping.findForward("inactiveContent");
			}

			//dump it in the request
			request.setAttribute("content", content);

			//get the form (validator form)
			DynaValidatorForm sendToForm = (DynaValidatorForm) form;
			
			//load the sender's email address from the epid, if possible			
			String epid = request.getParameter("epid");			
			String emailAddress =  null;
			// The sender address is prefilled only when a non-blank epid is given; otherwise the
			// form field keeps whatever it held.
			if(epid != null && epid.trim().length() > 0)
			{
				EmailManager emailManager = new EmailManager();	
				// A failed epid lookup propagates through the catch below, is logged, and is
				// rethrown.
				emailAddress = (emailManager.getEmailFromEpid(epid)).getEmailAddress();					
				sendToForm.set("senderEmailAddress", emailAddress);			
			}
			
					
			// The id is stored as a String because the validator form fields are read as strings.
			sendToForm.set("contentId", String.valueOf(content.getContentId()));




			return mapping.findForward("success");
		}
		catch (Exception e)
		{
			LoggerImpl.log(
				LoggerImpl.SEVERE,
				this.getClass().getName(),
				"execute()",
				e);
			throw e;
		}
	}


	/**
	 * Method is not used in this case
	 * @see com.zalvedex.rd.action.ContentAction#getUrlPattern()
	 */
	protected String getUrlPattern()
	{
		// The empty string is returned because this action does not resolve content by URL
		// pattern.
		return "";
	}





}
