/*
 * Saves a submission with up to three pictures and sends two mails. saveSubmission checks all
 * three picture names before anything is stored. It then saves the contact record, the body and
 * each non-empty picture under one timestamp prefix, numbered by slot, and records all attachments
 * in one batch. sendEmails notifies the editors only when some exist. It then clears and reuses
 * the same map, list and subject buffer for a thank-you mail to the submitter, which is always
 * sent.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.submission.bean.ContentSubmission;
import com.zalvedex.rd.submission.bean.SubmissionAttachment;
import com.zalvedex.rd.submission.bean.SubmissionBody;
import com.zalvedex.rd.submission.bean.SubmissionType;
import com.zalvedex.rd.submission.dao.SubmissionAttachmentManager;
import com.zalvedex.rd.submission.dao.SubmissionBodyManager;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.dao.SubmissionTypeManager;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.rd.submission.form.SubmissionForm;
import com.zalvedex.rd.submission.form.TrashToTreasureForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.StringUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.struts.upload.FormFile;

public class SaveTrashToTreasureSubmissionAction extends
		SaveSubmissionFormAction {

	/**
	 * An instance field, so the bundle is looked up for each action instance; the directory key is
	 * read on every save.
	 */
	private ResourceBundle resource = ResourceBundle
			.getBundle("com.zalvedex.rd.submission.action.SaveTrashToTreasureSubmissionAction");

	protected void saveSubmission(Integer optStatusTransactionId,
			AbridgedSubmissionForm form) throws SubmissionException {

		TrashToTreasureForm submissionForm = (TrashToTreasureForm) form;

		FormFile pic1 = submissionForm.getFormFilePic1();
		FormFile pic2 = submissionForm.getFormFilePic2();
		FormFile pic3 = submissionForm.getFormFilePic3();
		// Every name is checked before any record or file is written, so a bad third name leaves
		// nothing saved.
		checkFileName(pic1);
		checkFileName(pic2);
		checkFileName(pic3);
		String saveToDirectory = resource.getString("saveToDirectory");
		// A prefix shared by all pictures: the directory, the current millis and "_". Each slot
		// then adds "1_", "2_" or "3_", for example dir + "1234567890123_2_" + "cat.jpg".
		StringBuffer path = new StringBuffer(saveToDirectory).append(System
				.currentTimeMillis()).append("_");

		ContentSubmission contentSubmission = saveAndGetContentSubmission(submissionForm);

		SubmissionBody body = new SubmissionBody();
		body.setSubmissionId(contentSubmission.getSubmissionId());
		body.setBody(submissionForm.getSubmission());
		body.setSequenceNo(0);
		SubmissionBodyManager.save(body);

		SubmissionAttachment attachmentPic1 = null;
		SubmissionAttachment attachmentPic2 = null;
		SubmissionAttachment attachmentPic3 = null;

		List attachments = new ArrayList();
		// An attachment is made only when a file name was sent. Its path is the prefix, the slot
		// number and the original name, which the check above leaves unchanged.
		if (pic1 != null && !StringUtils.isEmpty(pic1.getFileName())) {
			uploadFormFile(pic1, path.toString() + "1_");
			attachmentPic1 = new SubmissionAttachment();
			attachmentPic1.setAttachmentPath(path.toString() + "1_"
					+ pic1.getFileName());
			attachmentPic1.setSubmissionId(contentSubmission.getSubmissionId());

			attachments.add(attachmentPic1);
		}

		if (pic2 != null && !StringUtils.isEmpty(pic2.getFileName())) {
			uploadFormFile(pic2, path.toString() + "2_");

			attachmentPic2 = new SubmissionAttachment();
			attachmentPic2.setAttachmentPath(path.toString() + "2_"
					+ pic2.getFileName());
			attachmentPic2.setSubmissionId(contentSubmission.getSubmissionId());

			attachments.add(attachmentPic2);
		}

		if (pic3 != null && !StringUtils.isEmpty(pic3.getFileName())) {
			uploadFormFile(pic3, path.toString() + "3_");
			attachmentPic3 = new SubmissionAttachment();
			attachmentPic3.setAttachmentPath(path.toString() + "3_"
					+ pic3.getFileName());
			attachmentPic3.setSubmissionId(contentSubmission.getSubmissionId());

			attachments.add(attachmentPic3);
		}

		// One call with every attachment; the list is empty when no picture was sent.
		SubmissionAttachmentManager.saveSubmissionAttachment(attachments);

	}

	private static void checkFileName(final FormFile file)
			throws SubmissionException {
		// A null file or null name passes. Only "/", "\" and NUL are rejected, so "../x.jpg"
		// throws while "x.jpg" passes.
		if (file == null || file.getFileName() == null) {
			return;
		}
		final String fileName = file.getFileName();
		if (fileName.indexOf('/') >= 0 || fileName.indexOf('\\') >= 0
				|| fileName.indexOf('\0') >= 0) {
			throw new SubmissionException("Invalid upload file name: "
					+ fileName);
		}
	}

	protected Address buildPostalAddress(final AbridgedSubmissionForm form)
			throws ProfileManagerException {
		final SubmissionForm subForm = (SubmissionForm) form;
		final AddressManager addressManager = new AddressManager();
		final Address address = new Address();
		address.setAddress1(subForm.getAddress1());
		address.setAddress2(subForm.getAddress2());
		address.setCity(subForm.getCity());
		address.setCountry(AddressManager.getCountryForCode(subForm
				.getCountry()));
		address.setEffectiveDate(new Date());
		address.setFirstName(subForm.getFirstName());
		address.setLastName(subForm.getLastName());
		address.setPostalCode(subForm.getPostalCode());
		address.setSubdivision(AddressManager.getSubdivisionForCode(subForm
				.getSubdivision()));
		address.setType(addressManager
				.getAddressType(5));
		return address;
	}

	protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form)
			throws EmailException {

		final TrashToTreasureForm tttForm = (TrashToTreasureForm) form;
		final Map params = new HashMap();
		String submissionTypeName = "";
		try {
			final SubmissionType submissionType = SubmissionTypeManager
					.getSubmissionType(new Integer(submissionTypeId));
			// On a failed lookup the name stays empty, and both subjects lose the type name.
			submissionTypeName = (submissionType == null) ? "" : submissionType
					.getName();
		} catch (Exception ex) {

			LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(),
					"sendEmails(int, SubmissionForm)", ex);
		}

		final StringBuffer subject = new StringBuffer(submissionTypeName);

		List recipients = SubmissionUtils.getEditorEmails(submissionTypeId);
		// The editor mail is skipped when the list is empty, but the thank-you below is still
		// sent.
		if (!recipients.isEmpty()) {

			params.put("email", tttForm.getEmailAddress());
			params.put("firstname", tttForm.getFirstName());
			params.put("lastname", tttForm.getLastName());
			params.put("address1", tttForm.getAddress1());
			params.put("address2", tttForm.getAddress2());
			params.put("city", tttForm.getCity());
			params.put("state", tttForm.getSubdivision());
			params.put("country", tttForm.getCountry());
			params.put("postalcode", tttForm.getPostalCode());
			params.put("telephone", tttForm.getPhoneNumber());
			params.put("submission", tttForm.getSubmission());

			final List froms = new ArrayList();
			froms.add("\"" + tttForm.getFirstName() + " "
					+ tttForm.getLastName() + "\"<" + "staff@submissions.example" + ">");
			final List replyTos = new ArrayList();
			replyTos.add("\"" + tttForm.getFirstName() + " "
					+ tttForm.getLastName() + "\"<" + tttForm.getEmailAddress()
					+ ">");

			SubmissionUtils.sendEmail(1080, params, subject.toString(),
					recipients, froms, replyTos);
		}

		// The map, the list returned by getEditorEmails and the subject are emptied in place and
		// reused for the submitter's mail.
		params.clear();
		recipients.clear();
		subject.delete(0, subject.length());

		params.put("firstname", tttForm.getFirstName());
		subject.append("Thank you for your submission to ");
		subject.append(submissionTypeName);
		// Goes only to the submitter, with just the first name as a parameter and no From or
		// Reply-To lists.
		recipients.add(form.getEmailAddress());
		SubmissionUtils.sendEmail(1079, params, subject.toString(), recipients,
				null, null);
	}
}
