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
import com.zalvedex.rd.submission.form.TFHForm;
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
 * Struts action responsible for handling the submitTFH submission.
 *
 */
public class SaveSubmitTFHAction extends SaveSubmissionFormAction {

	/**
	 * Resource bundle created to handle properties file.
	 */
	private ResourceBundle resource = ResourceBundle
			.getBundle("com.zalvedex.rd.submission.action.SaveSubmitTFHAction");

	/**
	 * Relative web directory of the uploaded files.
	 */
	public static final String RELATIVE_WEB_DIRECTORY = "familyhandyman/familyhandyman";

	/**
	 * Family handyman email template constant.
	 */
	private static final int FAMILY_HANDYMAN_EMAIL_TEMPLATE = 1815;

	/**
	 * Getter to access resourceBundle.
	 * 
	 * @return Resource bundle object.
	 */

	public ResourceBundle getResource() {
		return resource;
	}

	/**
	 * Takes the user submission, builds the Bean and stores it into the
	 * database, then sends the editor email. This is a set of actions
	 * saveTFHSubmission and sendTFHEmails.
	 * 
	 * @param request
	 *            HTTP request object.
	 * @param abridgedSubmissionForm
	 *            Object of Abridged Submission form.
	 * 
	 * @param optStatusTransactionId
	 *            OptStatus transaction id of post submitted into the database
	 *            table.
	 * @throws SubmissionException
	 *             Generic exception handling.
	 * @throws EmailException
	 *             Generic email exception handling.
	 */
	@Override
	protected void saveSubmitAndEmail(HttpServletRequest request,
			AbridgedSubmissionForm abridgedSubmissionForm,
			Integer optStatusTransactionId) throws SubmissionException,
			EmailException {
		// saveTFHSubmission must run first. It sets the form's fileUrl, which sendTFHEmails reads
		// into the "fileurl" parameter, and it clears the uploaded FormFile from the form.
		String filePath = saveTFHSubmission(optStatusTransactionId,
				abridgedSubmissionForm, request);
		sendTFHEmails(abridgedSubmissionForm.getSubmissionTypeId(),
				abridgedSubmissionForm, filePath);
	}

	/**
	 * Not used by this action; saving is done by saveTFHSubmission. This
	 * method remains blanked.
	 * 
	 * @param optStatusTransactionId
	 *            OptStatus transaction id of post submitted into the database
	 *            table.
	 * @param abridgedSubmissionForm
	 *            Object of Abridged Submission form.
	 */
	@Override
	protected void saveSubmission(Integer optStatusTransactionId,
			AbridgedSubmissionForm abridgedSubmissionForm)
			throws SubmissionException {
	}

	/**
	 * Not used by this action; emails are sent by sendTFHEmails. This method
	 * remains blanked.
	 * 
	 * @param submissionTypeId
	 *            Type id of the post submitted into the database table.
	 * @param abridgedSubmissionForm
	 *            Object of Abridged Submission form.
	 */
	@Override
	protected void sendEmails(int submissionTypeId,
			AbridgedSubmissionForm abridgedSubmissionForm)
			throws EmailException {
	}

	/**
	 * Builds the Bean and stores it into the database and returns the path of
	 * the uploaded file.
	 * 
	 * @param optStatusTransactionId
	 *            OptStatus transaction id of post submitted into the database
	 *            table.
	 * @param abridgedSubmissionForm
	 *            Object of Abridged Submission form.
	 * @param request
	 *            HTTP request object.
	 * @throws SubmissionException
	 *             Generic exception handling.
	 * @return Path of the Uploaded File.
	 */

	protected String saveTFHSubmission(Integer optStatusTransactionId,
			AbridgedSubmissionForm abridgedSubmissionForm,
			HttpServletRequest request) throws SubmissionException {
		// Any form that is not a TFHForm fails here with a ClassCastException before anything is
		// saved.
		TFHForm submissionForm = (TFHForm) abridgedSubmissionForm;
		ContentSubmission submission = new ContentSubmission();
		submission.setFirstName(submissionForm.getFirstName());
		submission.setLastName(submissionForm.getLastName());
		submission.setSubmissionTypeId(submissionForm.getSubmissionTypeId());
		submission.setEmail(submissionForm.getEmailAddress());
		submission.setCreatedDate(new Date());
		submission.setOptStatusTransactionId(optStatusTransactionId);
		// The body and attachment rows take the submission id read after this save, so the save
		// must come first.
		ContentSubmissionManager.saveOrUpdateContentSubmission(submission);
		SubmissionBody body = new SubmissionBody();
		body.setSubmissionId(submission.getSubmissionId());
		body.setBody(submissionForm.getSubmission());
		// The whole text is kept as a single body part with sequence number 0.
		body.setSequenceNo(0);
		SubmissionBodyManager.save(body);
		StringBuffer filePath = new StringBuffer();
		// A null or zero-byte upload counts as no file. The returned path is then the empty string
		// and fileUrl is not set by this action.
		if (submissionForm.getFilePath() != null
				&& submissionForm.getFilePath().getFileSize() > 0) {
			filePath.append(saveSubmissionFile(submission, submissionForm,
					request));
		} else {
			// The FormFile is cleared on both branches, so the upload is never left on the form
			// after saving.
			submissionForm.setFilePath(null);
		}
		return filePath.toString();
	}

	/**
	 * Saves the submission file onto the server and stores the file path into
	 * the database.
	 * 
	 * @param submission
	 *            contains ContentSubmission object.
	 * @param submissionForm
	 *            contains TFHForm object.
	 * @param request
	 *            HTTP request object.
	 * @return Uploaded File Path.
	 * @throws SubmissionException
	 *             Generic exception handling.
	 */

	private String saveSubmissionFile(ContentSubmission submission,
			TFHForm submissionForm, HttpServletRequest request)
			throws SubmissionException {
		FormFile file = submissionForm.getFilePath();
		// Keeps only the last path component and drops spaces. For example, "C:\My Docs\deck
		// plan.jpg" becomes "deckplan.jpg".
		file.setFileName(baseFileName(file.getFileName()).replace(" ", ""));
		StringBuffer stringBuffer = new StringBuffer();
		// A millisecond timestamp plus "_" is put in front of the name so that repeated uploads of
		// the same name get different paths, e.g. "12345_deckplan.jpg".
		stringBuffer.append(System.currentTimeMillis());
		stringBuffer.append("_");
		StringBuffer saveToDirectory = new StringBuffer();
		saveToDirectory.append(getResource().getString("saveToDirectory"));
		// The directory takes the "<millis>_" prefix before the name is added to stringBuffer. At
		// upload time the directory string therefore ends with that prefix, and the name is
		// appended only after the upload.
		saveToDirectory.append(stringBuffer);
		stringBuffer.append(file.getFileName().replace(" ", ""));
		String fileUrl = new StringBuilder().append("http://")
				.append(request.getServerName()).append("/")
				.append(this.getInstance()).append("/")
				.append(RELATIVE_WEB_DIRECTORY).append(stringBuffer)
				.toString();
		// Stored on the form so the editor email can link to the file.
		submissionForm.setFileUrl(fileUrl);
		uploadFormFile(file, saveToDirectory.toString(), 0);
		saveToDirectory.append(file.getFileName());
		SubmissionAttachment attachment = new SubmissionAttachment();
		// The stored attachment path is the full server path: directory, prefix and file name.
		attachment.setAttachmentPath(saveToDirectory.toString());
		attachment.setSubmissionId(submission.getSubmissionId());
		attachment.setAttachmentURL(fileUrl);
		List<SubmissionAttachment> attachmentList = new ArrayList<SubmissionAttachment>();
		attachmentList.add(attachment);
		SubmissionAttachmentManager
				.saveSubmissionAttachment(attachmentList);
		submissionForm.setFilePath(null);
		// This is the same full server path that was stored on the attachment row.
		return saveToDirectory.toString();
	}

	/**
	 * Returns the last path component of the uploaded file name.
	 * 
	 * @param fileName
	 *            File name as sent by the client.
	 * @return File name without any directory part.
	 */
	private static String baseFileName(String fileName) {
		// A null name passes straight through.
		if (fileName == null) {
			return null;
		}
		// Both separators are checked, so names sent from either Windows or Unix clients are
		// handled. With no separator the index is -1 and the whole string is kept. A trailing
		// separator yields "".
		int index = Math.max(fileName.lastIndexOf('/'),
				fileName.lastIndexOf('\\'));
		return fileName.substring(index + 1);
	}

	/**
	 * Builds the postal address from the submitter's name.
	 * 
	 * @param abridgedSubmissionForm
	 *            Object of Abridged Submission form.
	 * @return Object of postal address.
	 * @throws ProfileManagerException
	 *             Generic exception handling for Profile service.
	 */
	@Override
	protected Address buildPostalAddress(
			AbridgedSubmissionForm abridgedSubmissionForm)
			throws ProfileManagerException {
		// Only the name and effective date are filled in, because this form collects no postal
		// fields.
		TFHForm submissionForm = (TFHForm) abridgedSubmissionForm;
		AddressManager addressManager = new AddressManager();
		Address address = new Address();
		address.setEffectiveDate(new Date());
		address.setFirstName(submissionForm.getFirstName());
		address.setLastName(submissionForm.getLastName());
		address.setType(addressManager.getAddressType(4));
		return address;
	}

	/**
	 * Sends the submission email to the editors.
	 * 
	 * @param submissionTypeId
	 *            Type id of the post submitted into the database table.
	 * @param abridgedSubmissionForm
	 *            Object of Abridged Submission form.
	 * @param filePath
	 *            Path of the Uploaded File.
	 * @throws EmailException
	 *             Generic email exception handling.
	 */
	protected void sendTFHEmails(int submissionTypeId,
			AbridgedSubmissionForm abridgedSubmissionForm, String filePath)
			throws EmailException {
		TFHForm submissionForm = (TFHForm) abridgedSubmissionForm;
		Map<String, String> params = new HashMap<String, String>();

		// This stays "" when the type is missing or the lookup throws. The failure is only logged,
		// and the email still goes out with an empty subject.
		String submissionTypeName = "";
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
		// With no editors configured, no email is sent. This action sends nothing to the
		// submitter.
		List recipients = SubmissionUtils.getEditorEmails(submissionTypeId);
		if (!recipients.isEmpty()) {
			// These keys must match the placeholders in the email template.
			params.put("email", submissionForm.getEmailAddress());
			params.put("firstname", submissionForm.getFirstName());
			params.put("lastname", submissionForm.getLastName());
			// When no file was saved, this holds whatever fileUrl the form already has.
			params.put("fileurl", submissionForm.getFileUrl());
			StringBuffer body = new StringBuffer();
			body.append(submissionForm.getSubmission());
			params.put("submission", body.toString());
			List<String> from = new ArrayList<String>();
			// The From line shows the submitter's name with the staff address. The reply-to
			// carries the submitter's own address, so editor replies reach the submitter.
			from.add(new StringBuilder().append("\"")
					.append(submissionForm.getFirstName()).append(" ")
					.append(submissionForm.getLastName()).append("\"<")
					.append("staff@submissions.example").append(">").toString());
			List<String> replyTos = new ArrayList<String>();
			replyTos.add("\"" + submissionForm.getFirstName() + " "
					+ submissionForm.getLastName() + "\"<"
					+ submissionForm.getEmailAddress() + ">");
			SubmissionUtils.sendEmail(FAMILY_HANDYMAN_EMAIL_TEMPLATE,
					params, subject.toString(), recipients, from, replyTos);
		}
	}
}
