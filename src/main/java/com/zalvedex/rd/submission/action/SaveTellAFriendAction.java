/*
 * Sends a content link from a user to a friend, sends the user a confirmation email, and records
 * the share as a content submission tied to a content id. The confirmation subject prefix and both
 * email template ids are read from a resource bundle when the action is created. sendEmails reuses
 * one params map and one recipient list for both messages, clearing them between the sends. No
 * body row is stored, so the user's comment exists only in the friend's email.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.submission.bean.ContentSubmission;
import com.zalvedex.rd.submission.bean.SubmissionType;
import com.zalvedex.rd.submission.dao.ContentSubmissionManager;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.dao.SubmissionTypeManager;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.rd.submission.form.FriendForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Handles the emailing of content articles to other users.
 * 
 * 
 */
public class SaveTellAFriendAction extends SaveSubmissionFormAction {
	/**
	 * This must stay above the fields below, because field initializers run in declaration order
	 * and each of them reads the bundle. A missing key throws MissingResourceException during
	 * construction.
	 */
	private ResourceBundle bundle = ResourceBundle
			.getBundle("com.zalvedex.rd.action.SaveTellAFriendAction");
	private final String SUBJECT_LINE = bundle
			.getString("submission.confirmation.subjectLine");
	/**
	 * Integer.parseInt throws NumberFormatException if the property is not a plain integer, so the
	 * action cannot be created.
	 */
	private final int TELLAFRIEND_EMAIL_RECIPIENT_TEMPLATE = Integer
			.parseInt(bundle.getString("tellafriend.email.recipient.templateId"));
	private final int TELLAFRIEND_EMAIL_SENDER_TEMPLATE = Integer
			.parseInt(bundle.getString("tellafriend.email.sender.templateId"));

	/**
	 * The friend's email uses the subject line typed into the form. submissionTypeId only affects
	 * the subject of the confirmation email sent to the user.
	 */
	@Override
	protected void sendEmails(int submissionTypeId,
			AbridgedSubmissionForm abridgedSubmissionForm)
			throws EmailException {
		FriendForm submissionForm = (FriendForm) abridgedSubmissionForm;
		Map<String, String> params = new HashMap<String, String>();
		params.put("comment", submissionForm.getSubmission());
		params.put("recipientName", submissionForm.getRecipientName());
		params.put("senderName", submissionForm.getFirstName());
		params.put("contentUrl", submissionForm.getArticleURL());
		List<String> recipients = new ArrayList<String>();
		recipients.add(submissionForm.getRecipientEmailAddress());
		ArrayList senders = new ArrayList();
		System.out.println("\nSITE ID: "
				+ this.getServlet().getServletContext().getInitParameter(
						"siteId"));
		// A sender entry is added unless the siteId init parameter is exactly "2". A missing
		// parameter is null and does not equal "2", so the sender is added. For siteId "2" the
		// list stays empty.
		if (!"2".equals(this.getServlet().getServletContext().getInitParameter("siteId"))) {
			senders.add("\"" + submissionForm.getFirstName() + "\"<"
					+ bundle.getString("submission.staff.email") + ">");
		}
		List<String> replyTos = new ArrayList<String>();
		// The reply-to is the bare address the user entered, without a display name.
		replyTos.add(submissionForm.getEmailAddress());
		SubmissionUtils.sendEmail(
				TELLAFRIEND_EMAIL_RECIPIENT_TEMPLATE, params, submissionForm
						.getSubjectLine(), recipients, senders, replyTos);

		// sender email
		params.clear();
		// Clearing the list means the second message goes only to the user. The params are then
		// rebuilt without the comment text.
		recipients.clear();
		params.put("senderName", submissionForm.getFirstName());
		params.put("recipientName", submissionForm.getRecipientName());
		params.put("contentUrl", submissionForm.getArticleURL());

		StringBuffer subject = new StringBuffer();
		try {
			SubmissionType submissionType = SubmissionTypeManager
					.getSubmissionType(new Integer(submissionTypeId));
			String submissionTypeDescription = (submissionType == null) ? ""
					: submissionType.getDescription();
			// Both appends come after the lookup. If it throws, the subject stays empty; if it
			// returns null, the subject is SUBJECT_LINE alone.
			subject.append(SUBJECT_LINE);
			subject.append(submissionTypeDescription);
		} catch (Exception e) {
			LoggerImpl
					.log(LoggerImpl.WARNING,
							this.getClass().getName(),
							"sendEmails(int, SubmissionForm)",
							e);
		}
		recipients.add(submissionForm.getEmailAddress());
		SubmissionUtils.sendEmail(
				TELLAFRIEND_EMAIL_SENDER_TEMPLATE, params, subject
						.toString(), recipients, null, null);
	}

	/**
	 * Saves the name, email, type, content id and transaction id only. No created date, last name
	 * or body row is written here.
	 */
	@Override
	protected void saveSubmission(Integer optStatusTransactionId,
			AbridgedSubmissionForm abridgedSubmissionForm)
			throws SubmissionException {
		FriendForm submissionForm = (FriendForm) abridgedSubmissionForm;
		ContentSubmission submission = new ContentSubmission();
		submission.setFirstName(submissionForm.getFirstName());
		submission.setEmail(submissionForm.getEmailAddress());
		submission.setSubmissionTypeId(submissionForm.getSubmissionTypeId());
		submission.setContentId(submissionForm.getContentId());
		submission.setOptStatusTransactionId(optStatusTransactionId);
		ContentSubmissionManager.saveOrUpdateContentSubmission(submission);
	}

	/**
	 * Takes the first name from the base form without casting, so any AbridgedSubmissionForm is
	 * accepted. The last name is left unset.
	 */
	@Override
	protected Address buildPostalAddress(
			AbridgedSubmissionForm abridgedSubmissionForm)
			throws ProfileManagerException {
		AddressManager addressManager = new AddressManager();
		Address address = new Address();
		address.setEffectiveDate(new Date());
		address.setFirstName(abridgedSubmissionForm.getFirstName());
		address.setType(addressManager.getAddressType(4));
		return address;
	}
}
