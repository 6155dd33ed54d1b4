/*
 * Saves a first-boomer question and sends mail about it. The form must be a MarriageForm, and
 * every method casts to it. saveSubmission stores the name, email and text as a ContentSubmission
 * with one SubmissionBody. buildPostalAddress returns an unsaved Address with just the name.
 * sendEmails sends a notice titled with the type name to the editor list when one exists. It then
 * always sends a confirmation from its own template with a null subject. Static helpers clean the
 * values placed into the quoted-name and angle-bracket address strings.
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
import com.zalvedex.rd.submission.form.MarriageForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SaveAskTheFirstBoomerAction is responsible for saving the Submission Form information
 * to the Database
 * 
 */
public class SaveAskTheFirstBoomerAction extends SaveSubmissionFormAction {

	/**
	 * Passed as the first sendEmail argument for the submitter's confirmation, in place of the
	 * number the editor notice uses.
	 */
	private static final int FIRST_BOOMER_CONFIRMATION_EMAIL_TEMPLATE = 1448;

	/**
	 * The editor notice carries the email, first and last name and the text. If the type lookup
	 * fails, its subject is just "".
	 */
	protected void sendEmails(int submissionTypeId, final AbridgedSubmissionForm subForm)
			throws EmailException {

		MarriageForm mForm = (MarriageForm) subForm;
		Map<String, String> params = new HashMap<String, String>();
		String subTypeName = "";
		try {
			SubmissionType subType = SubmissionTypeManager.getSubmissionType(new Integer(
					submissionTypeId));
			subTypeName = (subType == null) ? "" : subType.getName();
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(),
					"sendEmails(int, SubmissionForm)", e);
		}
		StringBuffer subject = new StringBuffer(subTypeName);
		// Get editorEmails

		List tos = SubmissionUtils.getEditorEmails(submissionTypeId);

		if (!tos.isEmpty()) {
			params.put("email", mForm.getEmailAddress());
			params.put("firstname", mForm.getFirstName());
			params.put("lastname", mForm.getLastName());
			params.put("submission", mForm.getSubmission());

			List<String> froms = new ArrayList<String>();
			// From joins the cleaned first and last names over the staff mailbox. Reply-To uses
			// the submitter's cleaned address, so editors answer the submitter directly.
			froms.add("\"" + displayName(mForm.getFirstName()) + " "
					+ displayName(mForm.getLastName())
					+ "\"<" + "staff@publisher.example" + ">");

			List<String> replyTos = new ArrayList<String>();
			replyTos.add("\"" + displayName(mForm.getFirstName()) + " "
					+ displayName(mForm.getLastName())
					+ "\"<" + mailAddress(mForm.getEmailAddress()) + ">");

			SubmissionUtils.sendEmail(
					1080,
					params, subject.toString(), tos, froms, replyTos);
		}
		// The map and the editor list are cleared and reused. The confirmation therefore gets only
		// the first name and goes only to the submitter.
		params.clear();
		tos.clear();
		subject.delete(0, subject.length());
		// send confirmation email to the submitter
		params.put("firstname", mForm.getFirstName());
		tos.add(mailAddress(mForm.getEmailAddress()));

		// The subject, From and Reply-To are all null here.
		SubmissionUtils.sendEmail(
				FIRST_BOOMER_CONFIRMATION_EMAIL_TEMPLATE, params, null,
				tos, null, null);

	}

	/**
	 * Saves form submission to the database
	 * 
	 * @param subForm
	 */
	protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm subForm)
			throws SubmissionException {

		// The cast fails with ClassCastException for any form that is not a MarriageForm.
		MarriageForm mForm = (MarriageForm)subForm;
		// Save the submission
		ContentSubmission subBean = new ContentSubmission();
		subBean.setFirstName(mForm.getFirstName());
		subBean.setLastName(mForm.getLastName());
		subBean.setSubmissionTypeId(mForm.getSubmissionTypeId());
		subBean.setEmail(mForm.getEmailAddress());
		subBean.setCreatedDate(new Date());
		subBean.setOptStatusTransactionId(optStatusTransactionId);

		// SubmissionBody reads its id from subBean after this call, so the body must be built
		// afterwards.
		ContentSubmissionManager.saveOrUpdateContentSubmission(subBean);

		SubmissionBody body = new SubmissionBody();
		body.setSubmissionId(subBean.getSubmissionId());
		body.setBody(mForm.getSubmission());
		body.setSequenceNo(0);

		SubmissionBodyManager.save(body);
	}

	/**
	 * Sets the effective date to now, plus the first and last name and the address type. No street
	 * or country fields are set.
	 */
	protected Address buildPostalAddress(AbridgedSubmissionForm subFrom)
			throws ProfileManagerException {

		MarriageForm mForm = (MarriageForm) subFrom;

		AddressManager addMgr = new AddressManager();

		Address _addr = new Address();

		// store the personal address block address
		_addr.setEffectiveDate(new Date());
		_addr.setFirstName(mForm.getFirstName());
		_addr.setLastName(mForm.getLastName());
		_addr.setType(addMgr
				.getAddressType(4));

		return _addr;
	}

	/**
	 * Removes line breaks, then doubles backslashes before escaping quotes. For example, a"b\c
	 * becomes a\"b\\c.
	 */
	private static String displayName(String value) {
		if (value == null) {
			return null;
		}
		return value.replaceAll("[\\r\\n]", "").replace("\\", "\\\\")
				.replace("\"", "\\\"");
	}

	/**
	 * Removing CR, LF, < and > stops the value from closing its brackets or spilling onto a new
	 * header line.
	 */
	private static String mailAddress(String value) {
		if (value == null) {
			return null;
		}
		return value.replaceAll("[\\r\\n<>]", "");
	}
}
