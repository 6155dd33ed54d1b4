/*
 * Sends columnist questions to the editors by email and gives the parent action category 447 in
 * place of its own. Saving is left to the inherited flow; only the email step and the category id
 * are overridden.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.rd.submission.bean.SubmissionType;
import com.zalvedex.rd.submission.dao.SubmissionTypeManager;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.rd.submission.form.MarriageForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Saves questions for the columnist and emails them to the editors.
 */
public class SubmitAskTheColumnist extends SaveAskTheMarriageExpertAction {

	/**
	 * Sends only when editor addresses exist for the type. The subject is the type name, or empty
	 * if the lookup fails or finds nothing.
	 */
	@Override
	protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form) throws EmailException {
		MarriageForm mForm = (MarriageForm) form;
		Map<String, String> params = new HashMap<String, String>();
		String submissionTypeName = "";
		try {
			SubmissionType submissionType = SubmissionTypeManager.getSubmissionType(new Integer(submissionTypeId));
			submissionTypeName = (submissionType == null ? "" : submissionType.getName());
		} catch (Exception se) {
			LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "sendEmails(int, AbridgedSubmissionForm)", se);
		}
		StringBuffer subject = new StringBuffer(submissionTypeName);
		List<String> recipients = SubmissionUtils.getEditorEmails(submissionTypeId);
		if (!recipients.isEmpty()) {
			params.put("email", mForm.getEmailAddress());
			params.put("firstname", mForm.getFirstName());
			params.put("lastname", mForm.getLastName());
			params.put("submission", mForm.getSubmission());
			List<String> froms = new ArrayList<String>();
			// Both sender and reply-to use the submitter's first name with the fixed staff
			// address, so replies go to that staff address rather than to the submitter. The last
			// name is sent only as a template parameter.
			StringBuffer sender = new StringBuffer().append("\"").append(form.getFirstName()).append("\"<").append("staff@publisher.example").append(">");
			froms.add(sender.toString());
			List<String> replyTos = new ArrayList<String>();
			replyTos.add(sender.toString());
			SubmissionUtils.sendEmail(1080, params, subject.toString(), recipients, froms, replyTos);
		}
	}

	@Override
	protected int getContentCategoryId() {
		return 447;
	}
}
