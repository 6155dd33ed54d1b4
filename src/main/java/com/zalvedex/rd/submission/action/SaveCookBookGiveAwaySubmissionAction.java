/*
 * Handles a cookbook giveaway form by copying its name, address, subdivision, postal code and
 * submission type into a new ContentSubmission and saving it through ContentSubmissionManager. The
 * result is the "success" forward when the save completes, and the "failure" forward when any
 * exception is thrown.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.rd.submission.bean.ContentSubmission;
import com.zalvedex.rd.submission.dao.ContentSubmissionManager;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.form.CookBookGiveawaySubmissionForm;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The Class SaveCookBookGiveAwaySubmissionAction.
 */
public class SaveCookBookGiveAwaySubmissionAction extends Action {

	/**
	 * Execute.
	 * 
	 * @param mapping the mapping
	 * @param form the form
	 * @param request the request
	 * @param response the response
	 * 
	 * @return the action forward
	 * 
	 * @throws Exception the exception
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Every failure inside this block, including a failed cast of the form, becomes the
		// "failure" forward instead of propagating out of execute.
		try {
			CookBookGiveawaySubmissionForm cookBookGiveawaySubmissionForm = (CookBookGiveawaySubmissionForm) form;
			// save data in database
			ContentSubmission contentSubmission = new ContentSubmission();
			contentSubmission.setFirstName(cookBookGiveawaySubmissionForm
					.getFirstName());
			contentSubmission.setLastName(cookBookGiveawaySubmissionForm
					.getLastName());
			contentSubmission.setAddress1(cookBookGiveawaySubmissionForm
					.getAddress1());
			// Address2 is copied only when it is neither null nor empty, so a blank field leaves
			// the bean's own default untouched.
			if(null != cookBookGiveawaySubmissionForm.getAddress2() &&
					!cookBookGiveawaySubmissionForm.getAddress2().equals("")) {
				contentSubmission.setAddress2(cookBookGiveawaySubmissionForm
						.getAddress2());
			}
			contentSubmission
					.setCity(cookBookGiveawaySubmissionForm.getCity());
			contentSubmission.setSubdivision(cookBookGiveawaySubmissionForm
					.getSubdivision());
			contentSubmission.setPostalCode(cookBookGiveawaySubmissionForm
					.getPostalCode());
			contentSubmission
					.setSubmissionTypeId(cookBookGiveawaySubmissionForm
							.getSubmissionTypeId());
			ContentSubmissionManager
					.saveOrUpdateContentSubmission(contentSubmission);
		} catch (SubmissionException e) {
			e.printStackTrace();
			// Only SubmissionException is sent to LoggerImpl, and it is logged with its cause
			// rather than the wrapper.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"execute()", e.getCause());
			return mapping.findForward("failure");
		} catch (Exception e) {
			// Other exceptions are only printed to standard error before forwarding to failure.
			e.printStackTrace();
			return mapping.findForward("failure");
		}
		return (mapping.findForward("success"));
	}

}
