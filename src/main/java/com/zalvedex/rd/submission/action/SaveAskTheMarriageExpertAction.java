/*
 * Handles a marriage-expert submission form by casting the shared AbridgedSubmissionForm to
 * MarriageForm and filling three hooks of SaveSubmissionFormAction: storing the submission,
 * building a postal Address, and sending emails. Storing writes a ContentSubmission record, then
 * one SubmissionBody row linked to it. sendEmails notifies the type's editors when any are listed,
 * then sends the submitter a confirmation. Both messages reuse one params map, recipient list and
 * subject buffer.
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

public class SaveAskTheMarriageExpertAction extends SaveSubmissionFormAction
{
	/**
	 * Template id for the submitter's confirmation mail; the editor notice passes its own literal
	 * template id.
	 */
	private static final int MARRIAGE_EXPERT_CONFIRMATION_EMAIL_TEMPLATE = 1444;

	protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form) throws EmailException
	{
		MarriageForm mForm = (MarriageForm) form;
		Map<String, String> params = new HashMap<String, String>();
		String submissionTypeName = "";
		// A failed type lookup is only logged and leaves the name empty, so both mails still go
		// out with a shorter subject, e.g. "Thank you for your submission to ".
		try
		{
			SubmissionType submissionType = SubmissionTypeManager.getSubmissionType(Integer.valueOf(submissionTypeId));
			submissionTypeName = submissionType == null ? "" : submissionType.getName();
		}
		catch (Exception ex)
		{
			LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "sendEmails(int, SubmissionForm)", ex);
		}
		StringBuffer subject = new StringBuffer(submissionTypeName);
		List recipients = SubmissionUtils.getEditorEmails(submissionTypeId);
		// Editors get the full name, address and text; the sender shows the submitter's first name
		// on the staff address, while replies go to the submitter.
		if (!recipients.isEmpty())
		{
			params.put("email", mForm.getEmailAddress());
			params.put("firstname", mForm.getFirstName());
			params.put("lastname", mForm.getLastName());
			params.put("submission", mForm.getSubmission());

			List<String> froms = new ArrayList<String>();
			froms.add(new StringBuilder().append("\"").append(form.getFirstName()).append("\"<").append("staff@submissions.example").append(">").toString());
			List<String> replyTos = new ArrayList<String>();
			replyTos.add(new StringBuilder().append("\"").append(form.getFirstName()).append("\"<").append(form.getEmailAddress()).append(">").toString());
			 SubmissionUtils.sendEmail(1080, params, subject.toString(), recipients, froms, replyTos);
		}
		// Resets the shared objects so no editor fields, editor addresses or editor subject leak
		// into the confirmation; the list from getEditorEmails is emptied and reused.
		params.clear();
		recipients.clear();
		subject.delete(0, subject.length());
		params.put("firstname", mForm.getFirstName());
		subject.append("Thank you for your submission to ");
		subject.append(submissionTypeName);
		recipients.add(form.getEmailAddress());
		// No sender or reply-to lists are passed for the confirmation.
		SubmissionUtils.sendEmail(MARRIAGE_EXPERT_CONFIRMATION_EMAIL_TEMPLATE, params, subject.toString(), recipients, null, null);
	}

	protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form) throws SubmissionException
	{
		MarriageForm mForm = (MarriageForm) form;
		ContentSubmission content = new ContentSubmission();
		content.setFirstName(mForm.getFirstName());
		content.setLastName(mForm.getLastName());
		content.setSubmissionTypeId(mForm.getSubmissionTypeId());
		content.setEmail(mForm.getEmailAddress());
		content.setCreatedDate(new Date());
		content.setOptStatusTransactionId(optStatusTransactionId);
		ContentSubmissionManager.saveOrUpdateContentSubmission(content);

		SubmissionBody body = new SubmissionBody();
		// The body is linked through the id read from content after the save, so the save must run
		// first.
		body.setSubmissionId(content.getSubmissionId());
		body.setBody(mForm.getSubmission());
		// The whole text is stored as one body row with sequence number 0.
		body.setSequenceNo(0);
		SubmissionBodyManager.save(body);
	}

	protected Address buildPostalAddress(AbridgedSubmissionForm form) throws ProfileManagerException
	{
		// The address carries only names, today's effective date and a type, with no street or
		// postal fields from the form.
		MarriageForm mForm = (MarriageForm) form;
		AddressManager addressManager = new AddressManager();
		Address address = new Address();
		address.setEffectiveDate(new Date());
		address.setFirstName(mForm.getFirstName());
		address.setLastName(mForm.getLastName());
		address.setType(addressManager.getAddressType(4));
		return address;
	}

}
