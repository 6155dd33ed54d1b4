/*
 * Handles a Struts request that saves an email template. execute casts the submitted form, and
 * extractEmailTemplate turns its id, name and day, month and year strings into an EmailTemplate
 * with a midnight launch date. EmailTemplateManager.updateEmailTemplate then stores it. Any
 * exception is logged and sends the request to "failure" instead of "success".
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.bean.EmailTemplate;
import com.zalvedex.nwpc.manager.EmailTemplateManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveEmailRegistrationAction extends Action {
	public SaveEmailRegistrationAction() {
		super();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
		try {
    
      EmailTemplateManager emailTemplateManager = new EmailTemplateManager();
      
      EmailRegistrationForm emailRegistrationForm = (EmailRegistrationForm) form;
      EmailTemplate emailTemplate = extractEmailTemplate(emailRegistrationForm);
      
      emailTemplateManager.updateEmailTemplate(emailTemplate);

			return mapping.findForward("success");
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			return mapping.findForward("failure");
		}
  	}
  	
  	
  	/**
  	 * Integer.parseInt throws NumberFormatException on empty or non-numeric id or date strings,
  	 * which execute catches and turns into the failure forward.
  	 */
  	private EmailTemplate extractEmailTemplate(EmailRegistrationForm emailRegistrationForm) {
  		EmailTemplate emailTemplate = new EmailTemplate();
  		
  		emailTemplate.setEmailTemplateId(Integer.parseInt(emailRegistrationForm.getEmailTemplateId()));
  		emailTemplate.setEmailTemplateName(emailRegistrationForm.getEmailTemplateName());

      Calendar dateToLanuch = Calendar.getInstance();
			// Starts from the current time and clears every time field, so the launch date is
			// midnight of the chosen day in the default time zone.
			dateToLanuch.set(Calendar.MILLISECOND, 0);
			dateToLanuch.set(Calendar.SECOND, 0);
			dateToLanuch.set(Calendar.MINUTE, 0);
			dateToLanuch.set(Calendar.HOUR, 0);
			dateToLanuch.set(Calendar.HOUR_OF_DAY, 0);
      dateToLanuch.set(Calendar.DAY_OF_MONTH, Integer.parseInt(emailRegistrationForm.getDayDate()));
      // Calendar months are zero-based, so a form month of 3 is stored as 2. The default lenient
      // Calendar rolls an out-of-range day, such as 31 in a 30-day month, into the next month.
      dateToLanuch.set(Calendar.MONTH, Integer.parseInt(emailRegistrationForm.getMonthDate())-1);
      dateToLanuch.set(Calendar.YEAR, Integer.parseInt(emailRegistrationForm.getYearDate()));
      
  		emailTemplate.setDateToLaunch(dateToLanuch.getTime());
  		
  		return emailTemplate;
  	}
}
