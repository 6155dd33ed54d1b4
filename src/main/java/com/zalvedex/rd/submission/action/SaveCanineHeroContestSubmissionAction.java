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
import com.zalvedex.rd.submission.form.CanineHeroContestUploadSubmissionForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.upload.FormFile;

/**
 * The Class SaveCanineHeroContestSubmissionAction.
 */
public class SaveCanineHeroContestSubmissionAction extends SaveSubmissionFormAction {

	/** The resource. */
	private ResourceBundle resource;
	
	/** The Constant CANINE_HERO_SUBMISSION_EMAIL_TEMPLATE. */
	public static final int CANINE_HERO_SUBMISSION_EMAIL_TEMPLATE = 1579;

	/** The Constant RELATIVE_WEB_DIRECTORY. */
	public static final String RELATIVE_WEB_DIRECTORY = "canineHeroContest/";

	/**
	 * Instantiates a new save canine hero contest submission action.
	 */
	public SaveCanineHeroContestSubmissionAction() {
		super();
		// The bundle is named after this class and loaded once per instance; its "saveToDirectory"
		// key is read on every upload, and ResourceBundle.getString throws
		// MissingResourceException if that key is absent.
		resource = ResourceBundle.getBundle("com.zalvedex.rd.submission.action.SaveCanineHeroContestSubmissionAction");
	}

	/**
	 * Gets the resource.
	 * 
	 * @return the resource
	 */
	public ResourceBundle getResource() {
		return resource;
	}

	/**
	 * Send emails.
	 * 
	 * @param submissionTypeId the submission type id
	 * @param abridgedSubmissionForm the abridged submission form
	 * 
	 * @throws EmailException the email exception
	 */
	@Override
	protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm abridgedSubmissionForm) throws EmailException {
	}
	
	/**
	 * Send upload emails.
	 * 
	 * @param submissionTypeId the submission type id
	 * @param abridgedSubmissionForm the abridged submission form
	 * @param path the path
	 * 
	 * @throws EmailException the email exception
	 */
	protected void sendUploadEmails(int submissionTypeId, AbridgedSubmissionForm abridgedSubmissionForm, String path) throws EmailException {
		// The caller must pass a CanineHeroContestUploadSubmissionForm; any other form type throws
		// ClassCastException here.
		CanineHeroContestUploadSubmissionForm canineHeroContestUploadSubmissionForm = (CanineHeroContestUploadSubmissionForm) abridgedSubmissionForm;
		Map<String, String> params = new HashMap<String, String>();
		String subTypeName = "";

		try {
			SubmissionType submissionType = SubmissionTypeManager.getSubmissionType(new Integer(submissionTypeId));
			subTypeName = (submissionType == null? "" : submissionType.getName());
		}
		catch (Exception e) {
			LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "sendEmails(int, SubmissionForm)", e);
		}

		StringBuffer subject = new StringBuffer(subTypeName);
		List recipients = SubmissionUtils.getEditorEmails(submissionTypeId);

		// With no editor addresses nothing is sent at all; unlike the cooking contest, the
		// submitter gets no confirmation.
		if (!recipients.isEmpty()) {
			params.put("email", canineHeroContestUploadSubmissionForm.getEmailAddress());
			params.put("firstname", canineHeroContestUploadSubmissionForm.getFirstName());
			params.put("lastname", canineHeroContestUploadSubmissionForm.getLastName());
			params.put("address1", canineHeroContestUploadSubmissionForm.getAddress1());
			params.put("address2", canineHeroContestUploadSubmissionForm.getAddress2());
			params.put("city", canineHeroContestUploadSubmissionForm.getCity());
			params.put("state", canineHeroContestUploadSubmissionForm.getSubdivision());
			params.put("country", canineHeroContestUploadSubmissionForm.getCountry());
			params.put("postalcode", canineHeroContestUploadSubmissionForm.getPostalCode());
			// The file URL is set only by saveSubmissionFile, so this value depends on
			// saveUploadSubmission running first, as saveSubmitAndEmail does.
			params.put("fileurl", canineHeroContestUploadSubmissionForm.getFileUrl());
			
			StringBuffer submission = new StringBuffer();
			// Concatenation turns a null submission into the text "null". The path is empty when
			// no file was uploaded.
			submission.append(canineHeroContestUploadSubmissionForm.getSubmission() + "\n\n");
			submission.append("File Submitted: " + path);
			
			params.put("submission", submission.toString());

			List<String> froms = new ArrayList<String>();
			// From shows the submitter's name on a fixed mailbox, while Reply-To carries the
			// submitter's own address, in the form "First Last"<address>.
			froms.add("\"" + canineHeroContestUploadSubmissionForm.getFirstName() + " " + canineHeroContestUploadSubmissionForm.getLastName() + "\"<" + "staff@submissions.example" + ">");
			List<String> replyTos = new ArrayList<String>();
			replyTos.add("\"" + canineHeroContestUploadSubmissionForm.getFirstName() + " " + canineHeroContestUploadSubmissionForm.getLastName() + "\"<" + canineHeroContestUploadSubmissionForm.getEmailAddress() + ">");
			SubmissionUtils.sendEmail(CANINE_HERO_SUBMISSION_EMAIL_TEMPLATE, params, subject.toString(), recipients, froms, replyTos);
		}
   }

	/**
	 * Save submission.
	 * 
	 * @param optStatusTransactionId the opt status transaction id
	 * @param abridgedSubmissionForm the abridged submission form
	 * 
	 * @throws SubmissionException the submission exception
	 */
	@Override
	protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm abridgedSubmissionForm) throws SubmissionException {
	}
	
	/**
	 * Save upload submission.
	 * 
	 * @param optStatusTransactionId the opt status transaction id
	 * @param abridgedSubmissionForm the abridged submission form
	 * @param request the request
	 * 
	 * @return the string
	 * 
	 * @throws SubmissionException the submission exception
	 */
	protected String saveUploadSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm abridgedSubmissionForm, HttpServletRequest request) throws SubmissionException {
		CanineHeroContestUploadSubmissionForm canineHeroContestUploadSubmissionForm = (CanineHeroContestUploadSubmissionForm) abridgedSubmissionForm;
		ContentSubmission submission = new ContentSubmission();

		submission.setFirstName(canineHeroContestUploadSubmissionForm.getFirstName());
		submission.setLastName(canineHeroContestUploadSubmissionForm.getLastName());
		submission.setAddress1(canineHeroContestUploadSubmissionForm.getAddress1());
		submission.setAddress2(canineHeroContestUploadSubmissionForm.getAddress2());
		submission.setCity(canineHeroContestUploadSubmissionForm.getCity());
		submission.setCountry(canineHeroContestUploadSubmissionForm.getCountry());
		submission.setPostalCode(canineHeroContestUploadSubmissionForm.getPostalCode());
		submission.setSubdivision(canineHeroContestUploadSubmissionForm.getSubdivision());
		submission.setSubmissionTypeId(canineHeroContestUploadSubmissionForm.getSubmissionTypeId());
		submission.setEmail(canineHeroContestUploadSubmissionForm.getEmailAddress());
		submission.setCreatedDate(new Date());
		// A null transaction id leaves the field unset instead of writing null.
		if (optStatusTransactionId != null) {
			submission.setOptStatusTransactionId(optStatusTransactionId);
		}
		// The body and attachment rows read submission.getSubmissionId() after this call, so the
		// parent must be saved first.
		ContentSubmissionManager.saveOrUpdateContentSubmission(submission);

		// save the body of the message
		SubmissionBody body = new SubmissionBody();
		body.setSubmissionId(submission.getSubmissionId());
		body.setBody(canineHeroContestUploadSubmissionForm.getSubmission());
		// Each submission stores its text as one body row with sequence 0.
		body.setSequenceNo(new Integer(0));
		SubmissionBodyManager.save(body);

		StringBuffer path = new StringBuffer();

		// A missing or zero-byte upload is not written, and the method then returns an empty path.
		if (canineHeroContestUploadSubmissionForm.getFilePath() != null && canineHeroContestUploadSubmissionForm.getFilePath().getFileSize() > 0){
			path.append(saveSubmissionFile(submission, canineHeroContestUploadSubmissionForm, request));
		}
		else{
			canineHeroContestUploadSubmissionForm.setFilePath(null);
		}
		return path.toString();
	}

	/**
	 * Save submission file.
	 * 
	 * @param submission the submission
	 * @param canineHeroContestUploadSubmissionForm the canine hero contest upload submission form
	 * @param request the request
	 * 
	 * @return the string
	 * 
	 * @throws SubmissionException the submission exception
	 */
	private String saveSubmissionFile(ContentSubmission submission, CanineHeroContestUploadSubmissionForm canineHeroContestUploadSubmissionForm, HttpServletRequest request) throws SubmissionException {
		FormFile file = canineHeroContestUploadSubmissionForm.getFilePath();
		File dir = null;
		StringBuffer fileName = new StringBuffer();

		// The millisecond prefix keeps names apart when different uploads share a client file
		// name, e.g. "1234567890123_".
		fileName.append(System.currentTimeMillis());
		fileName.append("_");
		StringBuffer buf = new StringBuffer();

		// The directory and file name are joined without a separator, so the configured
		// saveToDirectory must end with one.
		buf.append(getResource().getString("saveToDirectory"));
		dir = new File(buf.toString());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// At this point buf holds only the directory and the prefix; the base name is appended
		// only after the upload call.
		buf.append(fileName);

		// Only the last path element is kept and spaces are removed, e.g. "C:\pics\My Dog.jpg"
		// becomes "1234567890123_MyDog.jpg". A null client file name throws NullPointerException
		// at replace.
		fileName.append(baseFileName(file.getFileName()).replace(" ", ""));

		String fileUrl = "http://" + request.getServerName() + "/" + getInstance() + "/" + RELATIVE_WEB_DIRECTORY + fileName;

		// The URL is set on the form before the write so that sendUploadEmails can include it.
		canineHeroContestUploadSubmissionForm.setFileUrl(fileUrl);
		uploadFormFile(file, buf.toString(), 0);

		// Once the base name is appended, buf names the written file; that full disk path is
		// stored and returned.
		buf.append(baseFileName(file.getFileName()).replace(" ", ""));
		SubmissionAttachment saTech = new SubmissionAttachment();
		saTech.setAttachmentPath(buf.toString());
		saTech.setSubmissionId(submission.getSubmissionId());
		saTech.setAttachmentURL(fileUrl);

		List<SubmissionAttachment> submissionAttachments = new ArrayList<SubmissionAttachment>();
		submissionAttachments.add(saTech);
		// Each upload adds exactly one attachment row.
		SubmissionAttachmentManager.saveSubmissionAttachment(submissionAttachments);
		canineHeroContestUploadSubmissionForm.setFilePath(null);
		// The returned disk path appears as "File Submitted" in the editor email.
		return buf.toString();
	}

	/**
	 * Returns the last path element of a client supplied file name.
	 * 
	 * @param name the file name as sent by the client
	 * 
	 * @return the name without any directory part
	 */
	private static String baseFileName(String name) {
		if (name == null) {
			return null;
		}
		// Both separators are checked so that Unix and Windows client paths work, e.g. "a/b\c.txt"
		// gives "c.txt". With no separator idx is -1 and the whole name is kept.
		int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(idx + 1);
	}
	
	/**
	 * Upload form file.
	 * 
	 * @param myFile the my file
	 * @param fileName the file name
	 * @param maxFileSize the max file size
	 * @param pathHasName the path has name
	 * 
	 * @throws SubmissionException the submission exception
	 */
	@Override
	protected void uploadFormFile(final FormFile myFile, final String fileName, int maxFileSize, boolean pathHasName) throws SubmissionException {
		InputStream is = null;
		OutputStream os = null;

		// maxFileSize only sizes the read buffer; a value of zero or less means 8192-byte chunks,
		// and the total file size is not limited.
		if (maxFileSize <= 0) {
			maxFileSize = 8192; // do 8K at a time.
		}

		String fn = fileName;

		// Without a name in the path, the same space-stripped base name used for the URL is
		// appended.
		if (!pathHasName){
			fn = fn + baseFileName(myFile.getFileName()).replace(" ", "");
		}
		try {
			is = myFile.getInputStream();
			os = new FileOutputStream(fn);
			int bytesRead;
			byte[] fileData = new byte[maxFileSize];

			// A read may return fewer bytes than the buffer holds, so only bytesRead bytes are
			// written on each pass.
			while ((bytesRead = is.read(fileData, 0, fileData.length)) != -1) {
				os.write(fileData, 0, bytesRead);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new SubmissionException(e);
		}
		finally {
			// The output is closed first. A failed close is thrown as SubmissionException even
			// when the copy succeeded.
			try {
				if (os != null) {
					os.close();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				LoggerImpl.log(LoggerImpl.SEVERE, e.getMessage());
				throw new SubmissionException(e);
			}
			try {
				if (is != null) {
					is.close();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				LoggerImpl.log(LoggerImpl.SEVERE, e.getMessage());
				throw new SubmissionException(e);
			}
		}
	}
	
	/**
	 * Save submit and email.
	 * 
	 * @param request the request
	 * @param abridgedSubmissionForm the abridged submission form
	 * @param optStatusTransactionId the opt status transaction id
	 * 
	 * @throws SubmissionException the submission exception
	 * @throws EmailException the email exception
	 */
	@Override
	protected void saveSubmitAndEmail(HttpServletRequest request, AbridgedSubmissionForm abridgedSubmissionForm, Integer optStatusTransactionId) throws SubmissionException, EmailException {
		// The save must come first: it fills the file URL and path that the email uses, and a save
		// failure means no email is sent.
		String path = this.saveUploadSubmission(optStatusTransactionId, abridgedSubmissionForm, request);
		sendUploadEmails(abridgedSubmissionForm.getSubmissionTypeId(), abridgedSubmissionForm, path);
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
	@Override
	protected Address buildPostalAddress(AbridgedSubmissionForm abridgedSubmissionForm) throws ProfileManagerException {
		CanineHeroContestUploadSubmissionForm canineHeroContestUploadSubmissionForm = (CanineHeroContestUploadSubmissionForm) abridgedSubmissionForm;
	         AddressManager addrMgr = new AddressManager();
			Address address = new Address();
			address.setAddress1(canineHeroContestUploadSubmissionForm.getAddress1());
			address.setAddress2(canineHeroContestUploadSubmissionForm.getAddress2());
			address.setCity(canineHeroContestUploadSubmissionForm.getCity());
			// Country and subdivision are looked up from the form's codes instead of being copied
			// as text.
			address.setCountry(com.zalvedex.profile.dao.AddressManager.getCountryForCode(canineHeroContestUploadSubmissionForm.getCountry()));
			address.setEffectiveDate(new Date());
			address.setFirstName(canineHeroContestUploadSubmissionForm.getFirstName());
			address.setLastName(canineHeroContestUploadSubmissionForm.getLastName());
			address.setPostalCode(canineHeroContestUploadSubmissionForm.getPostalCode());
			address.setSubdivision(com.zalvedex.profile.dao.AddressManager.getSubdivisionForCode(canineHeroContestUploadSubmissionForm.getSubdivision()));
			address.setType(addrMgr.getAddressType(4));
			return address;
	}
}
