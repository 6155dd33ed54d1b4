/*
 * Handles a media kit form submission by emailing its field values through
 * SubmissionUtils.sendEmail and then forwarding to "success". The resource bundle named by the
 * mapping's parameter supplies the template id, the comma-separated recipient list and the title
 * prefix. The form's region value is appended to the title, and its email value, when present,
 * becomes the sender list. Any exception, including a missing bundle key or a non-numeric template
 * id, propagates to Struts.
 */
package com.zalvedex.mediakit.action;

import com.zalvedex.rd.submission.util.SubmissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Emails the submitted media kit form to the recipients and template
 * configured in the resource bundle named by the mapping parameter.
 */
public class GenericMediaKitProcessorAction extends Action {
	
	private static final String MEDIAKIT_TITLE = "mediakit.title";
	private static final String MEDIAKIT_EMAIL= "mediakit.email";
	private static final String MEDIAKIT_EMAIL_TEMPLATEID= "mediakit.email.templateid";
	
	private static final String FORWARD_SUCCESS = "success";
	private static final String DELIMITER = ",";
		
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws Exception {
		try{
			DynaValidatorForm dynaForm = (DynaValidatorForm)form;
					
			ResourceBundle properties = ResourceBundle.getBundle(mapping.getParameter());
			
			int email_template_id = Integer.parseInt(properties.getString(MEDIAKIT_EMAIL_TEMPLATEID));
			List recipients = new ArrayList();
			String[] emailKeys = properties.getString(MEDIAKIT_EMAIL).split(DELIMITER);
			
			for (int x=0, emailKeysSize=emailKeys.length; x < emailKeysSize; x++) {
				recipients.add(emailKeys[x]);
			}

			String region = "";
			if (dynaForm.getMap().containsKey("region")) {
				region = (String)dynaForm.getMap().get("region");
		
			}
			
			// With title "Media Kit" and region "West" this gives "Media Kit: West"; without a
			// region field it ends in ": ".
			String title = properties.getString(MEDIAKIT_TITLE) + ": " + region;
			// Stays null when the form has no email field; the same list is passed as both of the
			// last two arguments.
			List senders= null;
					
			if (dynaForm.getMap().containsKey("email")) {		
				senders = new ArrayList();
				senders.add(dynaForm.getMap().get("email"));
			}
		
			SubmissionUtils.sendEmail(email_template_id, dynaForm.getMap(), title, recipients, senders, senders);
		
			return mapping.findForward(FORWARD_SUCCESS);
		}catch(Exception e){
			throw(e);
		}
	}
}
