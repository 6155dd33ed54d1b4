/*
 * Emails a media kit form submission but picks one of two configured routes, A or B, by the form's
 * region. Each route has its own comma-separated recipient list, region list and template id in
 * the bundle named by the mapping parameter. The region is matched case-insensitively against
 * route A's regions first, then B's. The chosen recipients and template id, the title with the
 * region appended and the optional sender email go to SubmissionUtils.sendEmail, then the action
 * forwards to "success".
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

public class TOHMediaKitProcessorAction extends Action {
	
	private static final String MEDIAKIT_TITLE = "mediakit.title";
	private static final String MEDIAKIT_EMAIL_A= "mediakit.email_a";
	private static final String MEDIAKIT_EMAIL_B= "mediakit.email_b";
	
	private static final String MEDIAKIT_REGION_A= "mediakit.region_a";
	private static final String MEDIAKIT_REGION_B= "mediakit.region_b";
	
	private static final String MEDIAKIT_EMAIL_TEMPLATEID_A= "mediakit.email.templateid_a";
	private static final String MEDIAKIT_EMAIL_TEMPLATEID_B= "mediakit.email.templateid_b";
	
	private static final String FORWARD_SUCCESS = "success";
	private static final String DELIMITER = ",";
		
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws Exception {
		try{
			DynaValidatorForm dynaForm = (DynaValidatorForm)form;
					
			ResourceBundle properties = ResourceBundle.getBundle(mapping.getParameter());
			
			// Stays 0, with recipients left as the empty list, when the region matches neither
			// route.
			int email_template_id = 0;
			int email_template_id_a = Integer.parseInt(properties.getString(MEDIAKIT_EMAIL_TEMPLATEID_A));
			int email_template_id_b = Integer.parseInt(properties.getString(MEDIAKIT_EMAIL_TEMPLATEID_B));
			
			List recipients = new ArrayList();
			List recipientsA = new ArrayList();
			List recipientsB = new ArrayList();
			
			String[] emailKeysA = properties.getString(MEDIAKIT_EMAIL_A).split(DELIMITER);
			String[] emailKeysB = properties.getString(MEDIAKIT_EMAIL_B).split(DELIMITER);
			
			for (int x=0, emailKeysSizeA=emailKeysA.length; x < emailKeysSizeA; x++) {
				recipientsA.add(emailKeysA[x]);
			}
			
			for (int x=0, emailKeysSizeB=emailKeysB.length; x < emailKeysSizeB; x++) {
				recipientsB.add(emailKeysB[x]);
			}
			
			// Region lists are split on commas without trimming, so an entry " East" only matches
			// a region value with that leading space.
			String[] regionsA = properties.getString(MEDIAKIT_REGION_A).split(DELIMITER);
			String[] regionsB = properties.getString(MEDIAKIT_REGION_B).split(DELIMITER);

			String region = "";
			if (dynaForm.getMap().containsKey("region")) {
				region = (String)dynaForm.getMap().get("region");
		
			}
			
			// No break: every A region is compared, but each match assigns the same list and id.
			for (int x=0, regionSizeA=regionsA.length; x < regionSizeA; x++) {
				if (region.equalsIgnoreCase(regionsA[x])) {
					recipients = recipientsA;
					email_template_id = email_template_id_a;
				}
			}
			
			// Route B is tried only when A did not match, so a region listed under both routes
			// goes to A whenever route A has any recipient entry.
			if(recipients.isEmpty()){
				for (int x=0, regionSizeB=regionsB.length; x < regionSizeB; x++) {
					if (region.equalsIgnoreCase(regionsB[x])) {
						recipients = recipientsB;
						email_template_id = email_template_id_b;
					}
				}
			}
		
			// For region "east" and title "Media Kit" this gives "Media Kit: east", keeping the
			// form's casing rather than the bundle's.
			String title = properties.getString(MEDIAKIT_TITLE) + ": " + region;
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
