/*
 * Builds an edit form for one email template. The id comes from the request parameter
 * "emailTemplateId", EmailTemplateManager loads that template, and populateForm copies its launch
 * date and identity into a new EmailRegistrationForm. A missing or non-numeric id makes
 * Integer.parseInt throw, and the catch turns that into the "failure" forward.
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

public class OpenEmailRegistrationAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		try {
			String emailTemplateId = request.getParameter("emailTemplateId");
			
			EmailTemplateManager emailTemplateManager = new EmailTemplateManager();
			EmailTemplate emailTemplate = new EmailTemplate();
			emailTemplate = emailTemplateManager.getEmailTemplate(Integer.parseInt(emailTemplateId));
			
			EmailRegistrationForm emailRegistrationForm = new EmailRegistrationForm();
			populateForm(emailRegistrationForm, emailTemplate);
			// The form is stored under the attribute name configured on the mapping, so the view
			// finds it where Struts would put that action's form bean.
			request.setAttribute(mapping.getAttribute(), emailRegistrationForm);
			return mapping.findForward("success");

		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"execute()", e);
			return mapping.findForward("failure");

		}

	}

	private void populateForm(EmailRegistrationForm emailRegistrationForm,
			EmailTemplate emailTemplate) {
		// Splits the launch date into month, day and year strings. Calendar.MONTH is zero-based,
		// so a March launch gives MONTH 2 and the form receives "3". A null launch date makes
		// setTime throw, and execute catches that and returns "failure".
		Calendar dateOfTemplateLaunch = Calendar.getInstance();
		dateOfTemplateLaunch.setTime(emailTemplate.getDateToLaunch());
		emailRegistrationForm
				.setMonthDate(String
						.valueOf((dateOfTemplateLaunch.get(Calendar.MONTH)) + 1));
		emailRegistrationForm.setDayDate(String.valueOf(dateOfTemplateLaunch
				.get(Calendar.DAY_OF_MONTH)));
		emailRegistrationForm.setYearDate(String.valueOf(dateOfTemplateLaunch
				.get(Calendar.YEAR)));
		emailRegistrationForm.setEmailTemplateId(String
				.valueOf(emailTemplate.getEmailTemplateId()));
		emailRegistrationForm.setEmailTemplateName(emailTemplate
				.getEmailTemplateName());

	}
}
