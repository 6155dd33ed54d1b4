package com.zalvedex.rdi.action;

import com.zalvedex.rdi.submission.bean.FormConfirmationPage;
import com.zalvedex.rdi.submission.dao.SubmittableFormManager;
import com.zalvedex.rdi.submission.form.SubmissionForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class used to process/check for any confirmation information that
 * needs to be passed to the user after successfully sending the content
 * into the slot box location.
 */
public class SubmissionFormConfirmationAction extends Action {
	/**
	 * Looks up the confirmation page of the submitted form and places it on the request.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		SubmissionForm submissionForm = (SubmissionForm)form;
		
		// A null submittable form throws NullPointerException here.
		int formId = submissionForm.getSubmittableForm().getFormID();
		
		// Any id of zero or more is looked up. A negative id goes to the failure forward.
		if(formId > -1) {
			SubmittableFormManager manager = new SubmittableFormManager();
			FormConfirmationPage formConfirmationObj = manager.getFormConfirmationPage(formId);
		
			// The page is set on the request rather than the session, so it lasts only for this
			// forward.
			request.setAttribute("formConfirmationObj", formConfirmationObj);
			
			return mapping.findForward("success");
		} else {
		
			return mapping.findForward("failure");
		}
	}
	
}
