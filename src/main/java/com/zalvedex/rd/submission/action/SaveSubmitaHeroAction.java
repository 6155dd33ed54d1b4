/*
 * Stores a hero submission and sends two kinds of email through the hooks it overrides from
 * SaveSubmissionFormAction. saveSubmission writes one ContentSubmission row and one SubmissionBody
 * row linked to it. sendEmails mails the editors for the submission type, if any, and then sends
 * the submitter a confirmation, reusing one params map, recipient list and subject buffer for both
 * messages. buildPostalAddress returns a name-only address for the submitter.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.submission.bean.ContentSubmission;
import com.zalvedex.rd.submission.bean.SubmissionBody;
import com.zalvedex.rd.submission.bean.SubmissionType;
import com.zalvedex.rd.submission.dao.ContentSubmissionManager;
import com.zalvedex.rd.submission.dao.SubmissionBodyManager;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.dao.SubmissionTypeManager;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.rd.submission.form.SubmissionForm;
import com.zalvedex.rd.submission.form.SubmitHeroForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveSubmitaHeroAction extends SaveSubmissionFormAction {
	public static int SUBMISSION_EMAIL_TEMPLATE = 1882;
	public static int HEROES_SUBMISSION_CONFIRMATION_EMAIL_TEMPLATE = 1884;
	public final static String SUBMISSION_CONFIRMATION_SUBJECTLINE = "Thank you for your submission";

	/**
	 * Sends up to two emails. The editor message goes out only when the submission type has editor
	 * addresses, but the confirmation is sent in every case that reaches the end.
	 */
	@Override
	protected void sendEmails(int submissionTypeId,
			AbridgedSubmissionForm abridgedSubmissionForm)
			throws EmailException {
		SubmitHeroForm submitHeroForm = (SubmitHeroForm) abridgedSubmissionForm;
		Map params = new HashMap();
		String submissionTypeName = "";
		// If the type lookup throws, the failure is only logged as a warning. The editor subject
		// is then the empty string, as it also is when the lookup returns null.
		try {
			SubmissionType submissionType = SubmissionTypeManager
					.getSubmissionType(new Integer(submissionTypeId));
			submissionTypeName = (submissionType == null) ? ""
					: submissionType.getName();
		} catch (Exception e) {
			LoggerImpl
					.log(LoggerImpl.WARNING,
							this.getClass().getName(),
							"sendEmails(int, SubmissionForm)",
							e);
		}
		StringBuffer subject = new StringBuffer(submissionTypeName);
		List recipients = SubmissionUtils.getEditorEmails(submissionTypeId);
		// With no editor addresses, the editor mail is skipped and the code continues straight to
		// the confirmation.
		if (!recipients.isEmpty()) {
			// editor email

			params.put("email", submitHeroForm.getEmailAddress());
			params.put("firstname", submitHeroForm.getFirstName());
			params.put("lastname", submitHeroForm.getLastName());
			params.put("submission", submitHeroForm.getSubmission());
			List from = new ArrayList();
			// The From header shows the submitter's name but carries the fixed staff address,
			// while replies go to the submitter's own address. For example, first name "Ann" and
			// last name "Lee" give a display name of "Ann Lee" in both headers.
			from.add(new StringBuilder().append("\"")
					.append(submitHeroForm.getFirstName()).append(" ")
					.append(submitHeroForm.getLastName()).append("\"<")
					.append("staff@submissions.example").append(">").toString());
			List replyTos = new ArrayList();
			replyTos.add("\"" + submitHeroForm.getFirstName() + " "
					+ submitHeroForm.getLastName() + "\"<"
					+ submitHeroForm.getEmailAddress() + ">");
			SubmissionUtils
					.sendEmail(SUBMISSION_EMAIL_TEMPLATE,
							params, subject.toString(), recipients,
							from, replyTos);
		}
		// clear the fields
		params.clear();
		// The list returned by getEditorEmails is emptied and reused, so the confirmation goes
		// only to the submitter. Emptying the subject leaves only the fixed confirmation line in
		// it.
		recipients.clear();
		subject.delete(0, subject.length());

		// sender email
		params.put("firstname", abridgedSubmissionForm.getFirstName());
		subject.append(SUBMISSION_CONFIRMATION_SUBJECTLINE);
		// abridgedSubmissionForm is the same object as submitHeroForm, so this is the address the
		// submitter entered.
		recipients.add(abridgedSubmissionForm.getEmailAddress());
		SubmissionUtils.sendEmail(
				HEROES_SUBMISSION_CONFIRMATION_EMAIL_TEMPLATE, params,
				subject.toString(), recipients, null, null);
	}

	/**
	 * The body's submission id is read only after saveOrUpdateContentSubmission has run, so the
	 * body row links to the stored submission. The whole text is saved as a single body row with
	 * sequence number 0.
	 */
	@Override
	protected void saveSubmission(Integer optStatusTransactionId,
			AbridgedSubmissionForm abridgedSubmissionForm)
			throws SubmissionException {

		SubmitHeroForm submissionForm = (SubmitHeroForm) abridgedSubmissionForm;
		ContentSubmission submission = new ContentSubmission();
		submission.setFirstName(submissionForm.getFirstName());
		submission.setLastName(submissionForm.getLastName());
		submission.setSubmissionTypeId(submissionForm.getSubmissionTypeId());
		submission.setEmail(submissionForm.getEmailAddress());
		submission.setCreatedDate(new Date());
		submission.setOptStatusTransactionId(optStatusTransactionId);
		ContentSubmissionManager.saveOrUpdateContentSubmission(submission);
		SubmissionBody body = new SubmissionBody();
		body.setSubmissionId(submission.getSubmissionId());
		body.setBody(submissionForm.getSubmission());
		body.setSequenceNo(0);
		SubmissionBodyManager.save(body);
	}

	@Override
	protected Address buildPostalAddress(
			AbridgedSubmissionForm abridgedSubmissionForm)
			throws ProfileManagerException {
		// Casts to SubmissionForm rather than SubmitHeroForm, so the form that is passed in must
		// also be a SubmissionForm.
		SubmissionForm submissionForm = (SubmissionForm) abridgedSubmissionForm;
		AddressManager addressManager = new AddressManager();
		Address address = new Address();
		address.setEffectiveDate(new Date());
		address.setFirstName(submissionForm.getFirstName());
		address.setLastName(submissionForm.getLastName());
		// Only the name, the effective date and the type looked up by id 4 are set; no street
		// fields are filled.
		address.setType(addressManager.getAddressType(4));
		return address;
	}
}
