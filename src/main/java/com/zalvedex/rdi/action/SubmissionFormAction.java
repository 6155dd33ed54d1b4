/*
 * Saves a submitted entry and emails it out. Uploaded attachments are written to disk, then the
 * submission record, its attachment rows and its body text are stored, and finally the editors get
 * an email and the submitter gets a confirmation. saveSubmitAndEmail drives the flow:
 * saveAndGetContentSubmission uses getFilesToUpload, isValidFile and uploadFile, and returns a
 * ContentSubmission whose attachment URLs sendEmails then turns into links. Every method casts the
 * incoming form to SubmissionForm, so any other AbridgedSubmissionForm fails with
 * ClassCastException. One properties resource supplies the submission type id, the attachment
 * directory and both email template ids.
 */
package com.zalvedex.rdi.action;

import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.submission.action.SaveSubmissionFormAction;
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
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.rdi.submission.form.SubmissionForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.upload.FormFile;

/**
 * <p>Action class used to handle the submission of an entry to the slot box and also store the entry
 * for reference by editors then inform the editor that the entry has been received.</p>
 */
public class SubmissionFormAction extends SaveSubmissionFormAction {
	/**
	 * The location of the properties file.
	 */
	private static final String PROPERTIES_FILE_LOCATION = "com.zalvedex.rdi.submission.form.SubmissionForm";

	/**
	 * The ID of the submission type.
	 */
	private static final String SUBMISSION_TYPE_ID = "submission_type_id";

	/**
	 * The file path where the submission attachment will be stored.
	 */
	private static final String SUBMISSION_ATTACHMENT_PATH = "submission_attachment_path";

	/**
	 * The location of the template requiring the values to be used for building the e-mail sent to the editor.
	 */
	private static final String SUBMISSION_EDITORS_EMAIL_TEMPLATE = "submission.action.editorsEmail.template";

    /**
	 * The location of the template requiring the values to be used for building the e-mail sent to the user confirming the entry was received.
	 */
	private static final String GENERIC_SUBMISSION_CONFIRMATION_USERS_EMAIL_TEMPLATE = "submission.action.usersEmail.template";
	/**
	 * Pattern used to parse the birthdate text, so a value entered as day/month/year with
	 * four-digit year parses and anything else is logged and stored as null.
	 */
	public static final String DEFAULT_DATE_FORMAT = "dd/MM/yyyy";


	/**
	 * Saving must come first: it overwrites the form's submission type id from properties and
	 * fills the attachment URLs, and sendEmails reads both afterwards.
	 */
	@Override
	protected void saveSubmitAndEmail(HttpServletRequest request, AbridgedSubmissionForm abridgedSubmissionForm,
			Integer optStatusTransactionId) throws SubmissionException, EmailException {

		ContentSubmission contentSubmission = saveAndGetContentSubmission(optStatusTransactionId,
				abridgedSubmissionForm, request);
		sendEmails(abridgedSubmissionForm.getSubmissionTypeId(), abridgedSubmissionForm,
				contentSubmission);
	}

	protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form, ContentSubmission content)
			throws EmailException {


		// Both template ids come from this bundle; a missing key throws MissingResourceException
		// and a non-numeric value throws NumberFormatException, either of which escapes before or
		// between the sends.
		ResourceBundle bundle = ResourceBundle.getBundle(PROPERTIES_FILE_LOCATION);
		SubmissionForm submissionForm = (SubmissionForm) form;
		Map params = new HashMap();
		String submissionTypeName = "";
		// A failed type lookup is only logged at warning level, leaving the type name empty so the
		// subject fallback below can still produce an empty subject.
		try {
			SubmissionType submissionType = SubmissionTypeManager
					.getSubmissionType(new Integer(submissionTypeId));
			submissionTypeName = submissionType == null ? "" : submissionType.getName();
		} catch (Exception ex) {
			LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(),
					"sendEmails(int, SubmissionForm)", ex);
		}

		// The form's own email subject wins; when it is null or empty the submission type name is
		// used instead.
		String emailSubject = submissionForm.getSubmittableForm().getEmailSubject();
		StringBuffer subject = new StringBuffer(emailSubject == null ? "" : emailSubject);
		if (subject.length() == 0) {
			subject = new StringBuffer(submissionTypeName);
		}

		List<String> recipients = new ArrayList<String>();
		String email_list = submissionForm.getSubmittableForm().getEmailList();
		int getIndex = 0;
		int setindex = 0;
		// Splits the comma-separated list by hand. For "a,b,c": i=1 gives "a", then i=3 gives "b",
		// then i=-1 ends the loop and the tail from index 4 gives "c". Entries are not trimmed, so
		// "a, b" yields "a" and " b".
		int i = email_list.indexOf(",", getIndex);
		int j = i;
		while (i != -1) {
			recipients.add(email_list.substring(setindex, j));
			i = email_list.indexOf(",", j + 1);
			getIndex = j + ",".length();
			setindex = j + 1;
			j = i;
		}
		// The text after the last comma is always added, so an address list without commas, even
		// an empty one, still produces exactly one entry.
		recipients.add(email_list.substring(getIndex));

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
			params.put("submission", submissionForm.getSubmission());
			params.put("birthdate", submissionForm.getBirthdate());
			params.put("region",submissionForm.getRegion());
			// The title is taken from the form field stored under key "1".
			params.put("title",submissionForm.getFormFields().get("1"));
			params.put("accountNo",submissionForm.getAccountNo());

			List attachmentURLs = content.getAttachmentURLs();
			String imagesLinks = "";
			// Each non-null URL adds a clickable image followed by a text link; the "images" key
			// is only set once at least one URL is non-null, so a submission without attachments
			// leaves it absent.
			for(int k = 0; k < attachmentURLs.size(); k++){
				if(attachmentURLs.get(k) != null){
					imagesLinks = imagesLinks.concat("<a href=\"" + attachmentURLs.get(k)+ "\"><img src=\"" + attachmentURLs.get(k) + "\" border=\"0\"></a><br>" + "<a href=\"" + attachmentURLs.get(k) + "\">" + attachmentURLs.get(k) + " </a><br>");
					params.put("images",imagesLinks);
				}

			}

			if (submissionForm.getSubmissionTypeId() == 4) {
				subject.append(" [");
				subject.append("]");

			}

			// The sender shows the submitter's name but a fixed staff mailbox, while the reply-to
			// below carries the submitter's own address so an editor's reply goes back to them.
			List froms = new ArrayList();
			froms.add("\"" + submissionForm.getFirstName() + " " + submissionForm.getLastName()
					+ "\"<" + "staff@mail.example" + ">");

			List replyTos = new ArrayList();
			replyTos.add("\"" + submissionForm.getFirstName() + " " + submissionForm.getLastName()
					+ "\"<" + submissionForm.getEmailAddress() + ">");
			int emailTemplateId = Integer.parseInt(bundle.getString(SUBMISSION_EDITORS_EMAIL_TEMPLATE));
			SubmissionUtils.sendEmail(emailTemplateId, params, subject.toString(), recipients, froms,
					replyTos);

		}
		/* Confirmation e-mail to the submitter */
		params.clear();
		recipients.clear();
		params.put("firstname", form.getFirstName());
		recipients.add(form.getEmailAddress());
		// The confirmation is sent whether or not the editors' email was sent, passing only the
		// first name and null for subject, senders and reply-tos.
		SubmissionUtils.sendEmail(Integer.parseInt(bundle.getString(GENERIC_SUBMISSION_CONFIRMATION_USERS_EMAIL_TEMPLATE)), params, null,
				recipients, null, null);

    }

	/**
	 * Files are written to disk before anything is saved, so an upload failure throws
	 * SubmissionException before any database write. optStatusTransactionId must be non-null
	 * because it is turned into text for every file name.
	 */
	protected ContentSubmission saveAndGetContentSubmission(Integer optStatusTransactionId,
			AbridgedSubmissionForm form, HttpServletRequest request) throws SubmissionException {

		SubmissionForm submissionForm = (SubmissionForm) form;
		PropertiesBundle properties = PropertiesBundle.getInstance(PROPERTIES_FILE_LOCATION);
		FormFile file = null;
		String constructedFileName = ""; /* will hold the name of the file name with its appropriate extension*/
		String constructedFilePath = ""; /* will hold "path + file name" */
		String constructedFileURL = "";
		String submissionAttachmentPath = "";

		//Get those files to upload
		List filesToUpload = getFilesToUpload(submissionForm);

		List<String> filesURL = new ArrayList<String>();
		List<String> uploadedFilePaths = new ArrayList<String>();
		for (int i = 0; i < filesToUpload.size(); i++) {
			file = (FormFile) filesToUpload.get(i);


			// The path is joined directly to the file name below, so the configured directory must
			// end with a separator; it is created, with parents, when absent.
			submissionAttachmentPath = properties.getProperty(SUBMISSION_ATTACHMENT_PATH);
			boolean exists = (new File(submissionAttachmentPath)).exists();
			if (!exists) {
				new File(submissionAttachmentPath).mkdirs();
			}

			// a story's second and third files carry their place (2_, 3_), so files of one name keep apart
			constructedFileName = submissionForm.constructFileName(optStatusTransactionId.toString() + "_" + (i == 0 ? "" : (i + 1) + "_") + baseFileName(file.getFileName()),
					submissionForm.getSubmittableForm().getFormID());
			constructedFilePath = submissionAttachmentPath + constructedFileName;

			constructedFileURL = "http://" + request.getServerName() + "/" + getInstance() + "/" + constructedFileName;
			uploadFile(file, constructedFilePath);
			uploadedFilePaths.add(constructedFilePath);
			filesURL.add(constructedFileURL);

		}
		// The type id from properties replaces whatever the form held, and both the stored record
		// and the later email lookup use this value.
		submissionForm.setSubmissionTypeId(Integer.parseInt(properties.getProperty(SUBMISSION_TYPE_ID)));
		ContentSubmission content = new ContentSubmission();


		content.setFirstName(submissionForm.getFirstName());
		content.setLastName(submissionForm.getLastName());
		content.setAddress1(submissionForm.getAddress1());
		content.setAddress2(submissionForm.getAddress2());
		content.setCity(submissionForm.getCity());
		content.setCountry(submissionForm.getCountry());
		content.setPostalCode(submissionForm.getPostalCode());
		content.setSubdivision(submissionForm.getSubdivision());
		content.setSubmittableFormId(submissionForm.getSubmittableForm().getFormID());
		content.setSubmissionTypeId(submissionForm.getSubmissionTypeId());
		content.setEmail(submissionForm.getEmailAddress());
		content.setCreatedDate(new Date());
		content.setPhoneNumber(submissionForm.getPhoneNumber());
		content.setOptStatusTransactionId(optStatusTransactionId);
		content.setPrefix(submissionForm.getPrefix());
		content.setAddress3(submissionForm.getAddress3());
		content.setAddress4(submissionForm.getAddress4());
		content.setRegion(submissionForm.getRegion());
		content.setMobilePhone(submissionForm.getMobilePhone());
		content.setAccountNo(submissionForm.getAccountNo());
		SimpleDateFormat df = new SimpleDateFormat(DEFAULT_DATE_FORMAT);

		Date dateOfBirth = null;
		// The date is only set when birthdate text is present; a parse failure is logged and null
		// is stored. SimpleDateFormat is lenient by default, so out-of-range days roll into the
		// next month instead of failing.
		if (null != submissionForm.getBirthdate() && !submissionForm.getBirthdate().equals("")) {
			try{
			dateOfBirth = df.parse(submissionForm.getBirthdate());
			}
			catch(Exception ex)
			{
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form)", ex
							);
			}
			content.setDateOfBirth(dateOfBirth);
		}

		// Attachments and body are built after this save and read content.getSubmissionId(), so
		// they take whatever id the save leaves on the object.
		ContentSubmissionManager.saveOrUpdateContentSubmission(content);
		List<SubmissionAttachment> contentAttachments = new ArrayList<SubmissionAttachment>();

		// Both iterators advance together; this is sound because the two lists were filled in the
		// same loop and have equal length.
		for (Iterator filesPathsIterator = uploadedFilePaths.iterator(), filesURLIterator = filesURL.iterator(); filesPathsIterator.hasNext();) {
			SubmissionAttachment attachment = new SubmissionAttachment();
			attachment.setSubmissionId(content.getSubmissionId());
			attachment.setAttachmentPath((String) (filesPathsIterator.next()));
			attachment.setAttachmentURL((String) (filesURLIterator.next()));
			contentAttachments.add(attachment);
		}
		SubmissionAttachmentManager.saveSubmissionAttachment(contentAttachments);
		// The URLs are put back on the returned object because sendEmails reads them from there to
		// build image links.
		content.setAttachmentURLs(filesURL);

		SubmissionBody body = new SubmissionBody();
		body.setSubmissionId(content.getSubmissionId());
		body.setBody(submissionForm.getSubmission());
		// The whole submission text is stored as a single body with sequence number zero.
		body.setSequenceNo(0);
		SubmissionBodyManager.save(body);
		return content;
	}

	@Override
	protected Address buildPostalAddress(AbridgedSubmissionForm form) throws ProfileManagerException {
		SubmissionForm articleForm = (SubmissionForm) form;
		AddressManager addressManager = new AddressManager();
		Address address = new Address();
		address.setAddress1(articleForm.getAddress1());
		address.setAddress2(articleForm.getAddress2());
		address.setCity(articleForm.getCity());
		// Country and subdivision arrive as codes and are resolved to their objects through
		// AddressManager before being set.
		address.setCountry(AddressManager.getCountryForCode(articleForm.getCountry()));
		address.setEffectiveDate(new Date());
		address.setFirstName(articleForm.getFirstName());
		address.setLastName(articleForm.getLastName());
		address.setPostalCode(articleForm.getPostalCode());
		address.setSubdivision(AddressManager.getSubdivisionForCode(articleForm.getSubdivision()));
		address.setType(addressManager.getAddressType(4));
		return address;
	}

	/**
	 * Drops any client-side path, whichever separator it uses. "C:\pics\a.jpg" gives "a.jpg"; with
	 * no separator the index is -1 and the whole name is returned.
	 */
	private static String baseFileName(String fileName) {
		int index = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		return fileName.substring(index + 1);
	}

	private boolean isValidFile(FormFile file) throws SubmissionException {
		// A missing or nameless file is simply skipped, but a named file with zero bytes raises
		// SubmissionException, which aborts the submission before any file is written.
		if (file == null || file.getFileName() == null || file.getFileName().equals("")) {
			//It is ok for the file to be missing/have no name
			return false;
		} else {
			if (file.getFileSize() == 0) { //It is a problem for the file to be empty (in bytes)
				throw new SubmissionException("empty file", file.getFileName());
			}
			return true;
		}
	}

	/**
	 * Gets the files to upload  - only the files that are not empty and have a file name are returned
	 * Does error checking for empty files and their associated filename - i.e. throws an error if
	 * the user submitted a filename, but did not send any bytes, i.e. the filesize is 0
	 */

	private List getFilesToUpload(SubmissionForm submissionForm) throws SubmissionException {
		// Valid files keep slot order but gaps close up: if attachment0 is absent, attachment1
		// lands at index 0 and its stored name gets no number prefix.
		FormFile file0 = submissionForm.getAttachment0();
		FormFile file1 = submissionForm.getAttachment1();
		FormFile file2 = submissionForm.getAttachment2();

		List<FormFile> filesToUpload = new ArrayList<FormFile>();

		if (isValidFile(file0)) {
			filesToUpload.add(file0);
		}

		if (isValidFile(file1)) {
			filesToUpload.add(file1);
		}

		if (isValidFile(file2)) {
			filesToUpload.add(file2);
		}

		return filesToUpload;
	}

	/**
	 * Reads the whole upload into one array sized by getFileSize, then writes it to the given
	 * path; IOExceptions are logged and rethrown as SubmissionException.
	 */
	protected void uploadFile(FormFile file, String filename) throws SubmissionException {
		InputStream inStream = null;
		try {
			FileOutputStream outStream = new FileOutputStream(filename);
			inStream = file.getInputStream();

			long fileLength = file.getFileSize();

			//can't allocate an array of > max int
			if (fileLength > Integer.MAX_VALUE) {
				// In this branch nothing is written to disk and no exception is thrown, so the
				// caller still records the path and URL.
				System.out.println("File is too large");
			} else {
				byte[] bytes = new byte[(int) fileLength];

				int offset = 0;
				int numRead = 0;

				// read may return fewer bytes than asked, so the loop keeps filling from the
				// current offset until the array is full or the stream reports end with -1.
				while (offset < bytes.length
						&& (numRead = inStream.read(bytes, offset, bytes.length - offset)) >= 0) {
					offset += numRead;
				}

				// Reaching end of stream before filling the array means the stream held fewer
				// bytes than the reported size.
				if (offset < bytes.length) {
					throw new IOException("Could not completely read file " + file.getFileName());
				}

				inStream.close();

				outStream.write(bytes);
				outStream.close();
			}
		} catch (IOException ioe) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"uploadFile(FormFile)", ioe);
			throw new SubmissionException("Error uploading file!");
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException ioe2) {
					LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
							"uploadFile(FormFile)", ioe2);
				}
			}
		}

	}

	/**
	 * Does nothing; emails go through the three-argument overload that saveSubmitAndEmail calls.
	 */
	@Override
	protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form) throws EmailException {

	}

	/**
	 * Does nothing; saving happens in saveAndGetContentSubmission, called from saveSubmitAndEmail.
	 */
	@Override
	protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form)
			throws SubmissionException {


	}

}
