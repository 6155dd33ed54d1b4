/*
 * Saves an article proposal and sends mail about it. saveSubmission stores the contact fields as a
 * ContentSubmission and the proposal text as one SubmissionBody linked to it. buildPostalAddress
 * turns the same form into an Address bean but does not save it. sendEmails sends a notice to the
 * editor list for the submission type, but only when that list is non-empty, and then always sends
 * a thank-you to the submitter. The two static helpers clean form values before they go into
 * quoted-name and angle-bracket address strings.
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
import com.zalvedex.rd.submission.form.ArticleForm;
import com.zalvedex.rd.submission.form.SubmissionForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SaveArticleProposalAction is responsible for saving the Submission Form information
 * to the Database
 *
 */
public class SaveArticleProposalAction extends SaveSubmissionFormAction {
	/**
	 * Sender of the thank-you message. The editor notice uses the staff mailbox under the
	 * submitter's name instead.
	 */
	private final static String EMAIL_ARTICALPROPOSAL_FROM = "articleproposals@publisher.example";

	/**
	 * Casts to ArticleForm, so callers must pass that type. The editor notice carries every
	 * contact field plus the proposal text as parameters and has a null subject.
	 */
	protected void sendEmails(int submissionTypeId,
			AbridgedSubmissionForm _subForm) throws EmailException {
		ArticleForm subForm = (ArticleForm) _subForm;
		Map params = new HashMap();
		List tos = SubmissionUtils.getEditorEmails(submissionTypeId);

		if (!tos.isEmpty()) {
			params.put("email", subForm.getEmailAddress());
			params.put("firstname", subForm.getFirstName());
			params.put("lastname", subForm.getLastName());
			params.put("address1", subForm.getAddress1());
			params.put("address2", subForm.getAddress2());
			params.put("city", subForm.getCity());
			params.put("state", subForm.getSubdivision());
			params.put("country", subForm.getCountry());
			params.put("postalcode", subForm.getPostalCode());
			params.put("telephone", subForm.getPhoneNumber());
			params.put("submission", subForm.getSubmission());

			List froms = new ArrayList();
			// From shows the submitter's name over the staff mailbox, and Reply-To below points at
			// the submitter, so an editor's reply reaches the proposer.
			froms.add("\"" + displayName(subForm.getFirstName()) + " "
					+ displayName(subForm.getLastName()) + "\"<"
					+ "staff@publisher.example" + ">");

			List replyTos = new ArrayList();
			replyTos.add("\"" + displayName(subForm.getFirstName()) + " "
					+ displayName(subForm.getLastName()) + "\"<"
					+ mailAddress(subForm.getEmailAddress()) + ">");

			SubmissionUtils.sendEmail(
					1080,
					params, null, tos, froms, replyTos);
		}

		// The map and the list from getEditorEmails are cleared and reused, so no editor fields or
		// recipients carry into the thank-you.
		params.clear();
		tos.clear();

		params.put("firstname", subForm.getFirstName());
		StringBuffer subject = new StringBuffer();
		// Both appends sit inside the try, so if the lookup throws, the subject stays empty. A
		// null type instead yields "Thank you for your submission to " with nothing after it.
		try {
			SubmissionType submissionType = SubmissionTypeManager
					.getSubmissionType(new Integer(submissionTypeId));
			String subTypeName = (submissionType == null) ? "" : submissionType
					.getName();
			subject.append("Thank you for your submission to ");
			subject.append(subTypeName);
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(),
					"sendEmails(int, SubmissionForm)", e);
		}
		tos.add(mailAddress(subForm.getEmailAddress()));

		List froms = new ArrayList();
		froms.add(EMAIL_ARTICALPROPOSAL_FROM);
		SubmissionUtils
				.sendEmail(
						1079,
						params, subject.toString(), tos, froms, null);
	}

	/**
	 * Saves form submission to the database
	 *
	 * @param _form
	 */
	protected void saveSubmission(Integer optStatusTransactionId,
			AbridgedSubmissionForm _form) throws SubmissionException {
		SubmissionForm subForm = (SubmissionForm) _form;

		// Save the submission
		ContentSubmission subBean = new ContentSubmission();
		subBean.setFirstName(subForm.getFirstName());
		subBean.setLastName(subForm.getLastName());
		subBean.setAddress1(subForm.getAddress1());
		subBean.setAddress2(subForm.getAddress2());
		subBean.setCity(subForm.getCity());
		subBean.setCountry(subForm.getCountry());
		subBean.setPostalCode(subForm.getPostalCode());
		subBean.setSubdivision(subForm.getSubdivision());
		subBean.setSubmissionTypeId(subForm.getSubmissionTypeId());
		subBean.setEmail(subForm.getEmailAddress());
		subBean.setCreatedDate(new Date());
		subBean.setPhoneNumber(subForm.getPhoneNumber());
		subBean.setOptStatusTransactionId(optStatusTransactionId);

		// The body below reads its submission id from subBean after this call, so the save has to
		// come first.
		ContentSubmissionManager.saveOrUpdateContentSubmission(subBean);

		SubmissionBody body = new SubmissionBody();
		body.setSubmissionId(subBean.getSubmissionId());
		body.setBody(subForm.getSubmission());
		body.setSequenceNo(0);

		SubmissionBodyManager.save(body);
	}

	/**
	 * The country and subdivision codes are resolved through AddressManager lookups rather than
	 * copied as text. The effective date is the moment of the call.
	 */
	protected Address buildPostalAddress(AbridgedSubmissionForm _form)
			throws ProfileManagerException {
		SubmissionForm _f = (SubmissionForm) _form;

		AddressManager addMgr = new AddressManager();

		Address _addr = new Address();

		// store the personal address block address
		_addr.setAddress1(_f.getAddress1());
		_addr.setAddress2(_f.getAddress2());
		_addr.setCity(_f.getCity());
		_addr.setCountry(AddressManager.getCountryForCode(_f.getCountry()));
		_addr.setEffectiveDate(new Date());
		_addr.setFirstName(_f.getFirstName());
		_addr.setLastName(_f.getLastName());
		_addr.setPostalCode(_f.getPostalCode());
		_addr.setSubdivision(AddressManager.getSubdivisionForCode(_f
				.getSubdivision()));
		_addr.setType(addMgr
				.getAddressType(4));

		return _addr;
	}

	/**
	 * Removes line breaks, then doubles backslashes before escaping quotes, so the backslash added
	 * for a quote is not doubled again. For example, a"b\c becomes a\"b\\c.
	 */
	private static String displayName(String value) {
		if (value == null) {
			return null;
		}
		return value.replaceAll("[\\r\\n]", "").replace("\\", "\\\\")
				.replace("\"", "\\\"");
	}

	private static String mailAddress(String value) {
		if (value == null) {
			return null;
		}
		return value.replaceAll("[\\r\\n<>]", "");
	}
}
