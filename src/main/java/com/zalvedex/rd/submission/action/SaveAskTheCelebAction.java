/*
 * Saves an ask-the-celeb question and sends one notice to the editor list of its submission type.
 * The notice subject is the type name, with the submitter's subject line appended in brackets for
 * one form type id. No thank-you goes to the submitter. After storing the ContentSubmission and
 * its single SubmissionBody, saveSubmission sets the form's state field from its country and
 * subdivision. buildPostalAddress maps the same form onto an unsaved Address bean. Text helpers
 * strip line breaks, quotes and brackets from values placed into address strings and the subject.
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
import com.zalvedex.rd.submission.form.AskTheCelebForm;
import com.zalvedex.rd.submission.form.SubmissionForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * SaveAskTheCelebAction is responsible for saving the Submission Form information
 * to the Database
 *
 */
public class SaveAskTheCelebAction extends SaveSubmissionFormAction {

	/**
	 * Casts to AskTheCelebForm. The "state" parameter comes from getState, which addStateToForm
	 * fills in. If saveSubmission runs first, it carries the two-part value derived there.
	 */
	protected void sendEmails(int submissionTypeId,
			AbridgedSubmissionForm _subForm) throws EmailException {
		AskTheCelebForm subForm = (AskTheCelebForm) _subForm;
		Map params = new HashMap();
		String subTypeName = "";

		try {
			SubmissionType submissionType = SubmissionTypeManager
					.getSubmissionType(new Integer(submissionTypeId));
			subTypeName = (submissionType == null) ? "" : submissionType
					.getName();
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(),
					"sendEmails(int, SubmissionForm)", e);
		}
		// If the type lookup throws or returns null, subTypeName stays "". In that case the
		// subject holds only the bracketed part, or nothing at all.
		StringBuffer subject = new StringBuffer(subTypeName);
		// Get editorEmails
		List tos = SubmissionUtils.getEditorEmails(submissionTypeId);

		// Only this block depends on the editor list. The sendEmail call below runs in either
		// case, and with an empty list the parameter map stays empty.
		if (!tos.isEmpty()) {
			params.put("email", subForm.getEmailAddress());
			params.put("firstname", subForm.getFirstName());
			params.put("lastname", subForm.getLastName());
			params.put("address1", subForm.getAddress1());
			params.put("address2", subForm.getAddress2());
			params.put("city", subForm.getCity());
			params.put("state", subForm.getState());
			params.put("country", subForm.getCountry());
			params.put("postalcode", subForm.getPostalCode());
			params.put("telephone", subForm.getPhoneNumber());
			params.put("submission", subForm.getSubmission());
		}

		// Append subject for ask the celeb
		if (subForm.getSubmissionTypeId() == 4) {
			// This check reads the form's own submission type id, not the submissionTypeId
			// argument. Line breaks are removed so the user's text stays on one subject line. For
			// example, type name "Q" and subject "Hi\nthere" give "Q [Hithere]".
			subject.append(" [");
			subject.append(singleLine(subForm.getSubmissionSubject()));
			subject.append("]");
		}

		List froms = new ArrayList();
		// From pairs the submitter's name with the staff mailbox. Reply-To below routes answers to
		// the submitter's cleaned address.
		froms.add("\"" + displayName(subForm.getFirstName()) + " "
				+ displayName(subForm.getLastName())
				+ "\"<" + "staff@publisher.example" + ">");

		List replyTos = new ArrayList();
		replyTos.add("\"" + displayName(subForm.getFirstName()) + " "
				+ displayName(subForm.getLastName()) + "\"<"
				+ mailAddress(subForm.getEmailAddress()) + ">");

		SubmissionUtils.sendEmail(
				1080,
				params, subject.toString(), tos, froms, replyTos);
	}

	/**
	 * Saves form submission to the database
	 *
	 * @param _form
	 */
	protected void saveSubmission(Integer optStatusTransactionId,
			AbridgedSubmissionForm _form) throws SubmissionException {
		// Unlike buildPostalAddress, this casts to AskTheCelebForm because it must call setState.
		AskTheCelebForm subForm = (AskTheCelebForm) _form;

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

		// The body takes its id from subBean after this save, so the order matters.
		ContentSubmissionManager.saveOrUpdateContentSubmission(subBean);

		SubmissionBody body = new SubmissionBody();
		body.setSubmissionId(subBean.getSubmissionId());
		body.setBody(subForm.getSubmission());
		body.setSequenceNo(0);

		SubmissionBodyManager.save(body);

		// Runs only after both rows are saved, so a failed save leaves the form's state unchanged.
		addStateToForm(subForm);

	}

	/**
	 * Populate postal address bean
	 * @param _form
	 * @return
	 * @throws ProfileManagerException
	 */
	protected Address buildPostalAddress(AbridgedSubmissionForm _form)
			throws ProfileManagerException {
		// Country and subdivision are stored as objects resolved from their codes, and the
		// effective date is now.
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
	 * Splits the state and sets in Ask the Celeb form
	 * @param subForm
	 */
	private void addStateToForm(AskTheCelebForm subForm) {
		// The state is taken only when the country equals "US", ignoring case. Otherwise it is
		// "XX".
		String tok = "";
		String coutry = subForm.getCountry();
		if (coutry.equalsIgnoreCase("US")) {
			StringTokenizer tokens = new StringTokenizer(
					subForm.getSubdivision(), "-");
			int count = 0;

			while (tokens.hasMoreTokens()) {
				tok = tokens.nextToken();
				count++;

			}
			// tok ends as the last "-"-separated token. For example, "US-NY" gives "NY", and a
			// value with no dash is kept whole. An empty subdivision yields no tokens, so the
			// state becomes "".
			subForm.setState(tok);
		} else {
			subForm.setState("XX");
		}
	}

	/**
	 * Null passes through. CR and LF are removed and nothing else changes.
	 */
	private static String singleLine(String value) {
		if (value == null) {
			return null;
		}
		return value.replaceAll("[\\r\\n]", "");
	}

	/**
	 * Line breaks go first, then backslashes are doubled before quotes are escaped, so the added
	 * escapes are not doubled. For example, a"b\c becomes a\"b\\c.
	 */
	private static String displayName(String value) {
		if (value == null) {
			return null;
		}
		return singleLine(value).replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Removing <, > and line breaks keeps the value inside its angle brackets and on one header
	 * line.
	 */
	private static String mailAddress(String value) {
		if (value == null) {
			return null;
		}
		return value.replaceAll("[\\r\\n<>]", "");
	}
}
