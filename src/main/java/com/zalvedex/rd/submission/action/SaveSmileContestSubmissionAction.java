/*
 * Handles a smile contest entry by copying the uploaded file into a directory named in a resource
 * bundle, storing a ContentSubmission row plus one attachment row that points at the copy,
 * emailing the type's editors, and building the postal address the base action files on the
 * profile. The base execute calls buildPostalAddress first, then saveSubmission, then sendEmails,
 * so the file and rows exist before any email goes out. Each hook casts the form to SmileForm, so
 * this action must be mapped to that form type.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.submission.bean.ContentSubmission;
import com.zalvedex.rd.submission.bean.SubmissionAttachment;
import com.zalvedex.rd.submission.bean.SubmissionType;
import com.zalvedex.rd.submission.dao.ContentSubmissionManager;
import com.zalvedex.rd.submission.dao.SubmissionAttachmentManager;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.dao.SubmissionTypeManager;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.rd.submission.form.SmileForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.struts.upload.FormFile;

public class SaveSmileContestSubmissionAction extends SaveSubmissionFormAction {

	/**
	 * Loaded once per action instance; saveSubmission reads its saveToDirectory key as the path
	 * prefix. setResource can swap it for another bundle.
	 */
	private ResourceBundle resource = ResourceBundle.getBundle("com.zalvedex.rd.submission.action.SaveSmileContestSubmissionAction");



	/**
	 * A failed type lookup is only logged, so the email still goes out, with an empty subject.
	 */
	protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form) throws EmailException {
		SmileForm submissionForm = (SmileForm) form;
		Map<String, String> params = new HashMap<String, String>();
		String submissionTypeName = "";

		// sends email if applicable
		try {
			SubmissionType submissionType = SubmissionTypeManager.getSubmissionType(new Integer(submissionTypeId));
			submissionTypeName = submissionType == null ? "" : submissionType.getName();
		} catch (Exception ex) {
			LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "sendEmails(int, SubmissionForm)", ex);
		}
		StringBuffer subject = new StringBuffer(submissionTypeName);

		// With no editor addresses for the type, nothing is sent and no error is raised.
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
			// Only the name the browser sent goes into the email, not the timestamped path the
			// file was saved under.
			params.put("submission", submissionForm.getFilePath().getFileName());

			List<String> froms = new ArrayList<String>();
			// The From header shows the submitter's name but carries the staff address, while
			// Reply-To carries the submitter's own address, so editor replies reach the submitter.
			froms.add(new StringBuilder().append("\"").append(submissionForm.getFirstName()).append(" ").append(submissionForm.getLastName()).append("\"<").append(DEFAULT_STAFF_EMAIL).append(">").toString());

			List<String> replyTos = new ArrayList<String>();
			replyTos.add("\"" + submissionForm.getFirstName() + " " + submissionForm.getLastName() + "\"<" + submissionForm.getEmailAddress() + ">");
			SubmissionUtils.sendEmail(1080, params, subject.toString(), recipients, froms, replyTos);
		}

	}

	/**
	 * optStatusTransactionId is accepted for the base contract but is not used here.
	 */
	protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form) throws SubmissionException {
		SmileForm submissionForm = (SmileForm) form;
		FormFile file = submissionForm.getFilePath();
		StringBuffer path = new StringBuffer();
		// The bundle value is joined directly to the timestamp, so it must end with a path
		// separator.
		path.append(getResource().getString("saveToDirectory"));
		// The millisecond prefix keeps same-named uploads apart: "me.jpg" sent at time 12345 is
		// stored as the directory followed by "12345_me.jpg".
		path.append(System.currentTimeMillis());
		path.append("_");
		path.append(baseFileName(file.getFileName()));

		InputStream stream = null;
		OutputStream fos = null;
		try {
			// get the inputStream from the FormFile representing the file
			stream = file.getInputStream();
			fos = new FileOutputStream(path.toString());
			// read bytes from the InputStream to write to the OutputStream
			byte[] buffer = new byte[DEFAULT_MAX_UPLOAD_FILE_SIZE];
			int bytesRead = 0;
			// The buffer is only a chunk size; the loop runs until read returns -1, so a
			// 20000-byte file is copied in at least three passes of at most 8192 bytes.
			while ((bytesRead = stream.read(buffer, 0, DEFAULT_MAX_UPLOAD_FILE_SIZE)) != -1) {
				fos.write(buffer, 0, bytesRead);
			}
		} catch (Exception ex) {
			// A failed copy is logged and aborts the save, so no submission or attachment row is
			// stored for a file that may be partial or absent.
			LoggerImpl.log(LoggerImpl.SEVERE, ex.getMessage());
			throw new SubmissionException(ex);
		} finally {
			// Each stream is closed in its own try so a failure closing one still closes the
			// other; close errors are logged and not rethrown.
			try {
				fos.close();
			} catch (Exception ex2) {
				LoggerImpl.log(LoggerImpl.SEVERE, ex2.getMessage());
			}

			try {
				stream.close();
			} catch (Exception ex2) {
				LoggerImpl.log(LoggerImpl.SEVERE, ex2.getMessage());
			}
		}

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

		ContentSubmissionManager.saveOrUpdateContentSubmission(content);

		SubmissionAttachment attachment = new SubmissionAttachment();
		attachment.setAttachmentPath(path.toString());
		// The submission id is read after the save, so it depends on saveOrUpdateContentSubmission
		// setting the id on this same object.
		attachment.setSubmissionId(content.getSubmissionId());

		List<SubmissionAttachment> attachments = new ArrayList<SubmissionAttachment>();
		attachments.add(attachment);

		SubmissionAttachmentManager.saveSubmissionAttachment(attachments);
	}
	
	/**
	 * Keeps the text after the last '/' or '\', so a full client path like "a/b\c.txt" gives
	 * "c.txt"; with no separator lastIndexOf gives -1 and the whole name is kept, and null stays
	 * null.
	 */
	private static String baseFileName(String fileName) {
		if (fileName == null) {
			return null;
		}
		int idx = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		return fileName.substring(idx + 1);
	}

	/**
	 * Country and subdivision codes from the form are resolved through AddressManager, and the
	 * type is fixed at address type 4. Nothing is saved here; the base execute sets the profile id
	 * and stores the address.
	 */
	protected Address buildPostalAddress(AbridgedSubmissionForm form) throws ProfileManagerException {
		SmileForm submissionForm = (SmileForm) form;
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
	
	/**
	 * @return the resource
	 */
	public ResourceBundle getResource() {
		return resource;
	}

	/**
	 * @param resource
	 *            the resource to set
	 */
	public void setResource(ResourceBundle resource) {
		this.resource = resource;
	}

}
