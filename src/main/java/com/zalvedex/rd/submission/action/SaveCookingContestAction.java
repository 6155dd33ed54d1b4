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
import com.zalvedex.rd.submission.form.CookingContestForm;
import com.zalvedex.rd.submission.form.SubmissionForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class SaveCookingContestAction.
 */
public class SaveCookingContestAction extends SaveSubmissionFormAction {

	/** The Constant EMAIL_COOKING_CONTEST_CONFIRM_TEMPLATE. */
	private static final int EMAIL_COOKING_CONTEST_CONFIRM_TEMPLATE = 1379;

	/**
	 * Send emails.
	 * 
	 * @param submissionTypeId the submission type id
	 * @param abridgedSubmissionForm the abridged submission form
	 * 
	 * @throws EmailException the email exception
	 */
	protected void sendEmails(int submissionTypeId,
			AbridgedSubmissionForm abridgedSubmissionForm)
			throws EmailException {
		/**
		 * ** Email template for submission is: "1080" Parameters for Submission
		 * Confirmation Email:
		 * "firstname","lastname","email","address1","address2","city","state","country","postalcode","telephone","submission"
		 * 
		 * ** Email template for submission confirmation is "1379" Parameters
		 * for Submission Confirmation Email : "firstname"
		 * Subject: Thank you for your submission to <submission type
		 * name>
		 * 
		 * TO list for submission is based on the published "Editor Email" that
		 * is set up in the SubmissionType's configuration. From email for
		 * submission receipt is constant. Reply to for
		 * submission is the address entered in the submission form
		 * 
		 * Email address and name of submitter should be set up with the
		 * following format:
		 * "<\"firstname lastname\"<user&#64;host.example>"
		 */
		CookingContestForm cookingContestForm = (CookingContestForm) abridgedSubmissionForm;
		// The editor email is sent only when editors exist; the submitter's confirmation is sent
		// either way.
		Map params = new HashMap();
		String subTypeName = "";

		// Get the submission type based off of the id passed in
		try {
			SubmissionType submissionType = SubmissionTypeManager
					.getSubmissionType(new Integer(submissionTypeId));
			subTypeName = (submissionType == null ? "" : submissionType
					.getName());
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(),
					"sendEmails(int, SubmissionForm)", e);
		}

		// build our subject line
		StringBuffer subject = new StringBuffer(subTypeName);

		List recipients = SubmissionUtils.getEditorEmails(submissionTypeId);

		// Check to make sure we've got some recipients
		if (!recipients.isEmpty()) {
			params.put("email", cookingContestForm.getEmailAddress());
			params.put("firstname", cookingContestForm.getFirstName());
			params.put("lastname", cookingContestForm.getLastName());
			params.put("address1", cookingContestForm.getAddress1());
			params.put("address2", cookingContestForm.getAddress2());
			params.put("city", cookingContestForm.getCity());
			params.put("state", cookingContestForm.getSubdivision());
			params.put("country", cookingContestForm.getCountry());
			params.put("postalcode", cookingContestForm.getPostalCode());
			params.put("telephone", cookingContestForm.getPhoneNumber());
			params.put("submission", cookingContestForm.getSubmission());

			// Only for submission type id 4 is the form's subject appended in brackets, e.g. type
			// "Recipes" with subject "Pie" gives "Recipes [Pie]".
			if (cookingContestForm.getSubmissionTypeId() == 4) {
				// Set subject of submission email = submission Subject
				subject.append(" [");
				subject.append(cookingContestForm.getSubmissionSubject());
				subject.append("]");
			}

			List froms = new ArrayList();
			froms.add("\""
					+ cookingContestForm.getFirstName()
					+ " "
					+ cookingContestForm.getLastName()
					+ "\"<"
					+ "staff@submissions.example" + ">");
			List replyTos = new ArrayList();
			replyTos.add("\"" + cookingContestForm.getFirstName() + " "
					+ cookingContestForm.getLastName() + "\"<"
					+ cookingContestForm.getEmailAddress() + ">");

			SubmissionUtils.sendEmail(
					1080, params,
					subject.toString(), recipients, froms, replyTos);
		}

		// clear the maps and send confirmation email to the submitter
		params.clear();
		recipients.clear();
		subject.delete(0, subject.length());

		params.put("firstname", abridgedSubmissionForm.getFirstName());
		subject.append("Thank you for your submission to ");
		subject.append(subTypeName);

		// The submitter is the only recipient; From and Reply-To are passed as null.
		recipients.add(abridgedSubmissionForm.getEmailAddress());

		SubmissionUtils.sendEmail(EMAIL_COOKING_CONTEST_CONFIRM_TEMPLATE,
				params, subject.toString(), recipients, null, null);
	}

	/**
	 * Save submission.
	 * 
	 * @param optStatusTransactionId the opt status transaction id
	 * @param abridgedSubmissionForm the abridged submission form
	 * 
	 * @throws SubmissionException the submission exception
	 */
	protected void saveSubmission(Integer optStatusTransactionId,
			AbridgedSubmissionForm abridgedSubmissionForm)
			throws SubmissionException {
		// This cast needs a SubmissionForm, not just an AbridgedSubmissionForm; the phone number
		// stored below comes from it.
		SubmissionForm submissionForm = (SubmissionForm) abridgedSubmissionForm;
		// save data in database
		ContentSubmission contentSubmission = new ContentSubmission();
		contentSubmission.setFirstName(submissionForm.getFirstName());
		contentSubmission.setLastName(submissionForm.getLastName());
		contentSubmission.setAddress1(submissionForm.getAddress1());
		contentSubmission.setAddress2(submissionForm.getAddress2());
		contentSubmission.setCity(submissionForm.getCity());
		contentSubmission.setCountry(submissionForm.getCountry());
		contentSubmission.setPostalCode(submissionForm.getPostalCode());
		contentSubmission.setSubdivision(submissionForm.getSubdivision());
		contentSubmission.setSubmissionTypeId(submissionForm
				.getSubmissionTypeId());
		contentSubmission.setEmail(submissionForm.getEmailAddress());
		contentSubmission.setCreatedDate(new Date());
		contentSubmission.setPhoneNumber(submissionForm.getPhoneNumber());
		// The transaction id is set even when null, unlike the canine contest action.
		contentSubmission.setOptStatusTransactionId(optStatusTransactionId);
		ContentSubmissionManager
				.saveOrUpdateContentSubmission(contentSubmission);

		// save the body of the message
		SubmissionBody submissionBody = new SubmissionBody();
		// The id is read after the parent save, so that save must come first.
		submissionBody.setSubmissionId(contentSubmission.getSubmissionId());
		submissionBody.setBody(submissionForm.getSubmission());
		submissionBody.setSequenceNo(new Integer(0));
		SubmissionBodyManager.save(submissionBody);
	}

	/**
	 * Builds the postal address.
	 * 
	 * @param abridgedSubmissionForm the abridged submission form
	 * 
	 * @return the address
	 * 
	 * @throws ProfileManagerException the profile manager exception
	 */
	protected Address buildPostalAddress(
			AbridgedSubmissionForm abridgedSubmissionForm)
			throws ProfileManagerException {
		SubmissionForm articleForm = (SubmissionForm) abridgedSubmissionForm;
		AddressManager addrMgr = new AddressManager();
		Address address = new Address();
		address.setAddress1(articleForm.getAddress1());
		address.setAddress2(articleForm.getAddress2());
		address.setCity(articleForm.getCity());
		// Country and subdivision are resolved from the form's codes through AddressManager.
		address.setCountry(AddressManager.getCountryForCode(articleForm
				.getCountry()));
		address.setEffectiveDate(new Date());
		address.setFirstName(articleForm.getFirstName());
		address.setLastName(articleForm.getLastName());
		address.setPostalCode(articleForm.getPostalCode());
		address.setSubdivision(AddressManager.getSubdivisionForCode(articleForm
				.getSubdivision()));
		address.setType(addrMgr
				.getAddressType(4));
		return address;
	}
}
