/*
 * Prepares a thank-you card that answers a greeting already held in the session. The selected
 * content ID comes from the request parameter, or else from the form, and that content is loaded
 * into the session. The form receives the ID and the earlier greeting's sender and recipient
 * swapped, so the reply is addressed back to the original sender. The form, the greeting and the
 * thank-you category ID are then stored in the session before forwarding to "success".
 */
package com.zalvedex.rdau.action.greeting;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.Greeting;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.rd.action.greeting.GreetingForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenThankYouFormAction extends Action
{ 
	private static final String SESSION_GREETING = "greeting";
	
	private static final String SESSION_GREETING_CONTENT = "greetingContent";
	
	private static final String REQUEST_PARAM_GREETING_CONTENT_ID = "greetingContentId";
	
	private static final String SESSION_ECARDS_CONTENT_CATEGORY_ID = "eCardsContentCategoryId";
	
	/**
	 * The bundle and the category ID below are looked up each time an instance is created. A
	 * missing bundle or key makes construction fail with MissingResourceException.
	 */
	private ResourceBundle bundle = ResourceBundle.getBundle("com.zalvedex.ecards.Ecards");
	
	private final String THANK_YOU_CATEGORY_ID = bundle.getString("ecards.thankyou");

	
	public ActionForward execute( ActionMapping mapping,
	        					  ActionForm form,
	        					  HttpServletRequest request,
								  HttpServletResponse response)
								  throws Exception
	{
		try
		{
			// Read first, because the earlier greeting's sender and recipient supply the names and
			// emails for the reply.
			Greeting greeting = (Greeting) request.getSession().getAttribute(SESSION_GREETING);
			ContentManager contentManager = new ContentManager();
			
			GreetingForm  greetingForm = (GreetingForm) form;
		    
		    String contentId = request.getParameter(REQUEST_PARAM_GREETING_CONTENT_ID);
		    
			if(contentId == null || contentId.length() == 0) 
			{
			    contentId = String.valueOf(greetingForm.getGreetingContentId());
			}
			
			if (contentId != null)
			{
				Content greetingContent = contentManager.getContent(Integer.parseInt(contentId));      

				request.getSession().setAttribute(SESSION_GREETING_CONTENT, greetingContent);      
    			 
				greetingForm.setGreetingContentId(Integer.parseInt(contentId));
				
				populateThankYouGreetingForm(greetingForm, greeting);
				
				request.getSession().setAttribute(mapping.getName(), greetingForm);      
				request.getSession().setAttribute(SESSION_GREETING, greeting);      
				
				// Replaces whatever category the listing action stored under this key with the
				// thank-you category from the resource bundle.
				request.getSession().setAttribute(SESSION_ECARDS_CONTENT_CATEGORY_ID, THANK_YOU_CATEGORY_ID);      
			}
            
			return (mapping.findForward("success"));    	
		} 
		catch (Exception e) 
		{
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			
			throw e;
		}
    }
	
	/**
	 * Example: a greeting from sender A to recipient B yields a form from B to A, with first name,
	 * last name and email exchanged field by field.
	 */
	private void populateThankYouGreetingForm(GreetingForm greetingForm, Greeting greeting)
	{
		// swap recipient with sender
		greetingForm.setSenderFirstName(greeting.getRecipientFirstName());
		greetingForm.setSenderLastName(greeting.getRecipientLastName());
		greetingForm.setSenderEmail(greeting.getRecipientEmail());
		
		// swap sender with recipient
		greetingForm.setRecipientFirstName(greeting.getSenderFirstName());
		greetingForm.setRecipientLastName(greeting.getSenderLastName());
		greetingForm.setRecipientEmail(greeting.getSenderEmail());
	}
}
