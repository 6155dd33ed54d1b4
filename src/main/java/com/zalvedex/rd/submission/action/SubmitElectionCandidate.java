/*
 * Emails election candidate submissions to the editors, overriding only the email step of the
 * inherited save-and-email flow. The subject starts with the submitted text and names the
 * submission type when it is found.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.rd.submission.bean.SubmissionType;
import com.zalvedex.rd.submission.dao.SubmissionTypeManager;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Saves election candidate submissions and emails them to the editors.
 */
public class SubmitElectionCandidate extends SaveAskTheExpertAction {

	@Override
	protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form) throws EmailException {

		Map<String, String> params = new HashMap<String, String>();
		String submissionTypeName = "";
		try {
			SubmissionType submissionType = SubmissionTypeManager.getSubmissionType(new Integer(submissionTypeId));
			// With the text "Jane Doe" and type "Nominees" the subject is "Jane Doe - Nominees". A
			// missing type leaves just "Jane Doe", and a thrown lookup leaves the subject empty.
			submissionTypeName = (submissionType == null ? form.getSubmission() : form.getSubmission() + " - " + submissionType.getName());
		} catch (Exception se) {
			LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "sendEmails(int, SubmissionForm)", se);
		}

		StringBuffer subject = new StringBuffer(submissionTypeName);

		// No email goes out when no editor addresses are configured for the type.
		List recipients = SubmissionUtils.getEditorEmails(submissionTypeId);

		if (!recipients.isEmpty()) {
			params.put("email", form.getEmailAddress());
			params.put("firstname", form.getFirstName());
			params.put("submission", form.getSubmission());

			List<String> froms = new ArrayList<String>();
			// The sender shows the submitter's first name with the fixed staff address, while
			// reply-to carries the submitter's own address so editors can answer directly.
			froms.add("\"" + form.getFirstName() + "\"<" + "staff@publisher.example" + ">");
			List<String> replyTos = new ArrayList<String>();
			replyTos.add("\"" + form.getFirstName() + "\"<" + form.getEmailAddress() + ">");
			SubmissionUtils.sendEmail(1080, params, subject.toString(), recipients, froms, replyTos);
		}
	}
}
