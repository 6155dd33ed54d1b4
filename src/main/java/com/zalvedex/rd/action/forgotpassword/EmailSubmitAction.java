/*
 * Handles the first step of a password reset: it looks up a member by the submitted email address
 * and, if one exists, records the address, the member's secret question and the member name in the
 * session for the challenge step. An unknown address returns to the input page with a global
 * error. Unexpected exceptions are logged and rethrown.
 */
package com.zalvedex.rd.action.forgotpassword;

import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class EmailSubmitAction extends Action {

	private static final int ACTIVITY_FORGOTTEN_PASSWORD_ID = 5;
	
	public EmailSubmitAction() {
		super();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			// first check we have this email address
			DynaValidatorForm forgotPasswordEmailForm = 
				(DynaValidatorForm) form;
			String emailAddress = (String) forgotPasswordEmailForm.get("emailAddress");
			MemberManager memberManager = new MemberManager();
			// A null result means no member has this address.
			Member member = memberManager.getMemberFromEmailAddress(emailAddress);
			if (member == null) {
				ActionError error = new ActionError(
						"forgotPasswordEmail.email.notfound");
				ActionErrors errors = new ActionErrors();
				errors.add(ActionErrors.GLOBAL_ERROR, error);
				saveErrors(request, errors);
				return mapping.getInputForward();
			}
			
			// now get the secret question for that email
			ForgotPasswordData data = (ForgotPasswordData) request.getSession().getAttribute("forgotPasswordData");
			if (data == null) {
				data = new ForgotPasswordData();
			}
			data.setEmailAddress(emailAddress);
			data.setHintQuestion(member.getQuestion());
			data.setMemberName(member.getMemberName());
			
			// store it in the session
			request.getSession().setAttribute("forgotPasswordData", data);
			
			return mapping.findForward("success");
		} catch (Exception e) {
			// Failures are logged with this class name and rethrown.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}
}
