/*
 * Handles a submission that comes with an uploaded file. The parent's save and email steps are
 * replaced by no-ops, and saveSubmitAndEmail runs the upload-specific versions in order.
 * saveUploadSubmission writes the file under a directory taken from the subclass's resource
 * bundle. It then stores the contact record, the body text and one attachment row, and returns the
 * stored file path. sendUploadEmails puts that path into the email sent to the editors.
 * buildPostalAddress turns the same form fields into an Address, resolving the country and
 * subdivision codes.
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
import com.zalvedex.rd.submission.dao.ContentSubmissionManager;
import com.zalvedex.rd.submission.dao.SubmissionAttachmentManager;
import com.zalvedex.rd.submission.dao.SubmissionBodyManager;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.dao.SubmissionTypeManager;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.rd.submission.form.UploadSubmissionForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.upload.FormFile;

/**
 * A base class for all upload submissions
 * 
 * 
 */
public abstract class SaveUploadSubmissionFormAction extends SaveSubmissionFormAction {

	@Override
	protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form) throws EmailException {
		// Overridden for NULL. Do nothing, Its taken care from the Upload Emails.
	}

	/**
	 * Does nothing when no editor addresses are configured for the type. The subject is the
	 * submission type's name, or empty when the type is missing or the lookup throws; that failure
	 * is only logged.
	 */
	protected void sendUploadEmails(int submissionTypeId, AbridgedSubmissionForm form, String path) throws EmailException {
		UploadSubmissionForm submissionForm = (UploadSubmissionForm) form;
		Map<String, String> params = new HashMap<String, String>();
		String submissionTypeName = "";
		try {
			SubmissionType submissionType = SubmissionTypeManager.getSubmissionType(new Integer(submissionTypeId));
			submissionTypeName = (submissionType == null ? "" : submissionType.getName());
		} catch (Exception se) {
			LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "sendEmails(int, SubmissionForm)", se);
		}

		StringBuffer subject = new StringBuffer(submissionTypeName);

		List recipients = SubmissionUtils.getEditorEmails(submissionTypeId);

		if (!recipients.isEmpty()) {
			params.put("email", submissionForm.getEmailAddress());
			params.put("firstname", submissionForm.getFirstName());
			params.put("lastname", submissionForm.getLastName());
			params.put("address1", submissionForm.getAddress1());
			params.put("address2", submissionForm.getAddress2());
			params.put("city", submissionForm.getCity());
			params.put("state", submissionForm.getSubdivision());
			params.put("country", submissionForm.getCountry());
			params.put("postalcode", submissionForm.getPostalCode());
			params.put("telephone", submissionForm.getPhoneNumber());
			StringBuffer submission = new StringBuffer();
			// The stored file path is appended to the submitter's text so editors can find the
			// upload, e.g. "My story\nFile Submitted: /up/12345_a.jpg".
			submission.append(submissionForm.getSubmission()).append("\n").append("File Submitted: ").append(path);
			params.put("submission", submission.toString());

			List<String> froms = new ArrayList<String>();
			// The sender shows the submitter's name but uses a fixed staff address, while reply-to
			// carries the submitter's own address, so a reply reaches the submitter.
			froms.add("\"" + submissionForm.getFirstName() + " " + submissionForm.getLastName() + "\"<" + "staff@publisher.example" + ">");
			List<String> replyTos = new ArrayList<String>();
			replyTos.add("\"" + submissionForm.getFirstName() + " " + submissionForm.getLastName() + "\"<" + submissionForm.getEmailAddress() + ">");
			SubmissionUtils.sendEmail(1080, params, subject.toString(), recipients, froms, replyTos);
		}
	}

	@Override
	protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form) throws SubmissionException {
		// Overridden to do nothing; saving is done by saveUploadSubmission.
	}

	/**
	 * The file is written before any database row, so a failed upload leaves no records. The
	 * returned path is the same string stored as the attachment.
	 */
	protected String saveUploadSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form) throws SubmissionException {
		UploadSubmissionForm submissionForm = (UploadSubmissionForm) form;
		FormFile formFile = submissionForm.getFilePath();
		StringBuffer path = new StringBuffer();
		// Builds the name prefix as directory + current millis + "_", e.g. "/up/" and 12345 give
		// "/up/12345_". The timestamp keeps files with the same name apart.
		path.append(getResource().getString("saveToDirectory"));
		path.append(System.currentTimeMillis());
		path.append("_");
		// uploadFormFile receives only the prefix. The original file name is appended afterwards,
		// so the stored path becomes e.g. "/up/12345_a.jpg".
		uploadFormFile(formFile, path.toString(), 0);
		path.append(formFile.getFileName());

		ContentSubmission content = new ContentSubmission();
		content.setFirstName(submissionForm.getFirstName());
		content.setLastName(submissionForm.getLastName());
		content.setAddress1(submissionForm.getAddress1());
		content.setAddress2(submissionForm.getAddress2());
		content.setCity(submissionForm.getCity());
		content.setCountry(submissionForm.getCountry());
		content.setPostalCode(submissionForm.getPostalCode());
		content.setSubdivision(submissionForm.getSubdivision());
		content.setSubmissionTypeId(submissionForm.getSubmissionTypeId());
		content.setEmail(submissionForm.getEmailAddress());
		content.setCreatedDate(new Date());
		content.setPhoneNumber(submissionForm.getPhoneNumber());

		// When no transaction id is given, the field stays at whatever ContentSubmission defaults
		// to.
		if (optStatusTransactionId != null) {
			content.setOptStatusTransactionId(optStatusTransactionId);
		}

		ContentSubmissionManager.saveOrUpdateContentSubmission(content);

		SubmissionBody body = new SubmissionBody();
		// The body and the attachment take the submission id read from content after it is saved,
		// so these steps must follow saveOrUpdateContentSubmission.
		body.setSubmissionId(content.getSubmissionId());

		body.setBody(submissionForm.getSubmission());
		body.setSequenceNo(0);
		SubmissionBodyManager.save(body);

		SubmissionAttachment attachment = new SubmissionAttachment();
		attachment.setAttachmentPath(path.toString());
		attachment.setSubmissionId(content.getSubmissionId());
		List<SubmissionAttachment> attachments = new ArrayList<SubmissionAttachment>();
		attachments.add(attachment);

		SubmissionAttachmentManager.saveSubmissionAttachment(attachments);
		return path.toString();
	}

	@Override
	protected void saveSubmitAndEmail(HttpServletRequest request, AbridgedSubmissionForm abridgedSubmissionForm, Integer optStatusTransactionId) throws SubmissionException,
			EmailException {
		// Saving comes first because the email needs the stored path. If saving throws, no email
		// is sent; if emailing throws, the saved rows remain.
		String filePath = saveUploadSubmission(optStatusTransactionId, abridgedSubmissionForm);
		sendUploadEmails(abridgedSubmissionForm.getSubmissionTypeId(), abridgedSubmissionForm, filePath);
	}

	/* Supplies the resource bundle holding the upload directory */
	protected abstract ResourceBundle getResource();

	@Override
	protected Address buildPostalAddress(AbridgedSubmissionForm form) throws ProfileManagerException {
		// Unlike the plain copies, country and subdivision are looked up from their codes through
		// AddressManager. The instance is needed only for the address type lookup.
		UploadSubmissionForm submissionForm = (UploadSubmissionForm) form;
		AddressManager addressManager = new AddressManager();

		Address address = new Address();
		address.setAddress1(submissionForm.getAddress1());
		address.setAddress2(submissionForm.getAddress2());
		address.setCity(submissionForm.getCity());
		address.setCountry(AddressManager.getCountryForCode(submissionForm.getCountry()));
		address.setEffectiveDate(new Date());
		address.setFirstName(submissionForm.getFirstName());
		address.setLastName(submissionForm.getLastName());
		address.setPostalCode(submissionForm.getPostalCode());
		address.setSubdivision(AddressManager.getSubdivisionForCode(submissionForm.getSubdivision()));
		address.setType(addressManager.getAddressType(4));

		return address;
	}

}
