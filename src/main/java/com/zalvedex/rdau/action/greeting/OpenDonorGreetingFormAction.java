/*
 * Prepares the greeting form for one selected card. The content ID comes from the request
 * parameter, or else from the form. The matching content is loaded into the session and its ID is
 * written back into the form. An empty form is then prefilled from the session profile, and the
 * form is stored in the session under the mapping's form name, together with the category ID taken
 * from the mapping parameter.
 */
package com.zalvedex.rdau.action.greeting;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.rd.action.greeting.GreetingForm;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenDonorGreetingFormAction extends Action
{ 
	private static final String REQUEST_PARAM_GREETING_CONTENT_ID = "greetingContentId";
	private static final String SESSION_GREETING_CONTENT = "greetingContent";

	private static final String SESSION_ECARDS_CONTENT_CATEGORY_ID = "eCardsContentCategoryId";

	public ActionForward execute( ActionMapping mapping,
	        					  ActionForm form,
	        					  HttpServletRequest request,
								  HttpServletResponse response)
								  throws Exception
	{
		try 
		{
			GreetingForm  greetingForm = (GreetingForm) form;
		    
			// Unlike the card listing action, this action takes the category only from the mapping
			// and never from the request.
			String strContentCategoryId = mapping.getParameter();
			// check to see if mapping has resource
			if((strContentCategoryId == null) || (strContentCategoryId.trim().length() == 0))
			{
				throw new NullPointerException("Cannot find content category ID anywhere.");
			}
		    
		    String contentId = request.getParameter(REQUEST_PARAM_GREETING_CONTENT_ID);
			if(contentId == null || contentId.length() == 0) 
			{
			    // Falls back to the ID the form already holds, so a request without the parameter
			    // reuses the earlier selection.
			    contentId = String.valueOf(greetingForm.getGreetingContentId());
			}
			
			if (contentId == null)
			{
			    throw new Exception("No greeting was selected!");
			}
			
			ContentManager contentManager = new ContentManager();
			
			// A non-numeric ID makes Integer.parseInt throw NumberFormatException, which is logged
			// and rethrown below.
			Content greeting = contentManager.getContent(Integer.parseInt(contentId));
			
			
			request.getSession().setAttribute(SESSION_GREETING_CONTENT, greeting);      
			
			System.out.println("greeting : " + greeting);
            System.out.println("content id : " + greeting.getContentId());
			
			
			// Writing back the loaded content's own ID keeps the form in step with the content
			// stored in the session.
			greetingForm.setGreetingContentId(greeting.getContentId());
			
			// Only an empty form is prefilled, so values the user has already entered are not
			// replaced by profile data.
			if (greetingForm.isEmpty())
			{
			    populateGreetingFormWithProfile (greetingForm, request);
			}			
			
			request.getSession().setAttribute(mapping.getName(), greetingForm);      

			request.getSession().setAttribute(SESSION_ECARDS_CONTENT_CATEGORY_ID, strContentCategoryId);      
			
			return (mapping.findForward("success"));    	
		} 
		catch (Exception e) 
		{
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			
			throw e;
		}
    }
	
	/**
	 * Copies the profile's email address into the sender email. When getAddress returns an address
	 * for the code passed in, it also copies the sender first and last name. With no
	 * "sessionProfile" attribute in the session, the form is left as it was.
	 */
	private void populateGreetingFormWithProfile(GreetingForm greetingForm, HttpServletRequest request) throws ProfileException
	{
	    Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
	    
		if (profile != null)
		{
		    ProfileManager profileManager = new ProfileManager();
			
			greetingForm.setSenderEmail(profileManager.getEmail(profile).getEmailAddress());
			Address effectiveAddress = profileManager.getAddress(profile, 5);
			
			if (effectiveAddress != null)
			{
				greetingForm.setSenderFirstName(effectiveAddress.getFirstName());
				greetingForm.setSenderLastName(effectiveAddress.getLastName());
			}
		}
	}
	
}
