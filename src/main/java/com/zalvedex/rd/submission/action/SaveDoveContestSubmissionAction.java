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
import com.zalvedex.rd.submission.form.DoveContestUploadSubmissionForm;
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
 * This class extends the SaveSubmissionFormAction and will retrieve the
 * relevant information and submit it to the Content Submission table.
 * 
 */

public class SaveDoveContestSubmissionAction extends SaveSubmissionFormAction
{

	/**
	 * The bundle is loaded for each new instance, so a missing bundle makes the constructor throw
	 * MissingResourceException. It supplies "saveToDirectory" for uploaded files.
	 */
	private ResourceBundle resource = ResourceBundle
	.getBundle("com.zalvedex.rd.submission.action.SaveDoveContestSubmissionAction");
	
	public ResourceBundle getResource()
	{
		return resource;
	}

	/**
	 * Dove Submission Email TemplateID
	 */
	public static final int DOVE_SUBMISSION_EMAIL_TEMPLATE = 1551;

	/**
	 * The trailing slash is required because the stored file name is appended to this directory in
	 * the file URL with no separator.
	 */
	public static final String RELATIVE_WEB_DIRECTORY = "doveContest/";
	/**
	 * Default Constructor
	 */
	public SaveDoveContestSubmissionAction()
	{
		super();
	}

	/**
	 * Does nothing; emails are sent by <code>sendUploadEmails</code>.
	 * 
	 * @param submissionTypeId :
	 *            ID of the submission type.
	 * @param form :
	 *            <code>SubmissionForm</code> object.
	 * 
	 * @throws EmailException
	 */
	protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form)
			throws EmailException
	{
	}

	/**
	 * Method to send the submission email to the editors.
	 * 
	 * @param submissionTypeId :
	 *            ID of the submission type.
	 * @param form :
	 *            <code>SubmissionForm</code> object to retrieve form data to
	 *            populate placeholders in e.g. the email template.
	 * @param path :
	 *            path of the submitted file.
	 * 
	 * @throws EmailException
	 */
	protected void sendUploadEmails(int submissionTypeId,
			AbridgedSubmissionForm form, String path) throws EmailException
	{
		// The form must be a DoveContestUploadSubmissionForm, or this throws ClassCastException.
		DoveContestUploadSubmissionForm submissionForm = (DoveContestUploadSubmissionForm) form;
		Map<String, String> params = new HashMap<String, String>();

		String submissionTypeName = "";
		try
		{
			SubmissionType submissionType = SubmissionTypeManager
			.getSubmissionType(new Integer(submissionTypeId));
			submissionTypeName = (submissionType == null) ? ""
					: submissionType.getName();
		}
		catch (Exception ex)
		{
			LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(),
					"sendEmails(int, SubmissionForm)", ex);
		}

		StringBuffer subject = new StringBuffer(submissionTypeName);
		// Only editors are emailed here, and nothing is sent when the type has no editor
		// addresses. No confirmation goes to the submitter.
		List recipients = SubmissionUtils.getEditorEmails(submissionTypeId);

		// send to editor
		if (!recipients.isEmpty())
		{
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
			params.put("age", submissionForm.getAge());
			// The file URL is set by saveSubmissionFile, which is why saveSubmitAndEmail saves
			// before emailing.
			params.put("fileurl",submissionForm.getFileUrl());
			
			StringBuffer submission = new StringBuffer().append(submissionForm
					.getSubmission());
            
            // The path is empty when no file was uploaded, so the text then ends in "File
            // Submitted: " with nothing after it. Otherwise a submission "x" with path "d/1_a.jpg"
            // becomes "x\n\nFile Submitted: d/1_a.jpg".
            submission.append("\n").append("\nFile Submitted: ").append(path);
            
			params.put("submission", submission.toString());

			List<String> froms = new ArrayList<String>();
			froms.add("\""
					+ submissionForm.getFirstName()
					+ " "
					+ submissionForm.getLastName()
					+ "\"<"
					+ "staff@publisher.example" + ">");

			List<String> replyTos = new ArrayList<String>();
			replyTos.add("\""
					+ submissionForm.getFirstName()
					+ " "
					+ submissionForm.getLastName()
					+ "\"<"
					+ submissionForm.getEmailAddress()
					+ ">");

			SubmissionUtils.sendEmail(
					DOVE_SUBMISSION_EMAIL_TEMPLATE, params, subject
							.toString(), recipients, froms, replyTos);

		}

	}

	/**
	 * Does nothing; the submission is saved by <code>saveUploadSubmission</code>.
	 * @param optStatusTransactionId of the submitter
	 * @param form :
	 *            <code>SubmissionForm</code> object.
	 * 
	 * @throws SubmissionException
	 */

	protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form)
		throws SubmissionException{
	}
	
	
	/**
	 * Method to save <code>DoveContestUploadSubmissionForm</code>'s submission.
	 * @param optStatusTransactionId
	 * @param form :
	 *            <code>SubmissionForm</code> object.
	 * @param request to get the server name
	 * @return path of the saved file, or an empty string if no file was uploaded
	 * 
	 * @throws SubmissionException
	 */
	protected String saveUploadSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form,HttpServletRequest request)
			throws SubmissionException
	{
		DoveContestUploadSubmissionForm submissionForm = (DoveContestUploadSubmissionForm) form;
		
		ContentSubmission content = new ContentSubmission();

		// content.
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

		// The opt status id is set only when present, so a null leaves the bean's own value.
		if (optStatusTransactionId != null)
		{
			content.setOptStatusTransactionId(optStatusTransactionId);
		}
		// This save comes before the body and the attachment, which both read content's submission
		// id after it.
		ContentSubmissionManager.saveOrUpdateContentSubmission(content);

		// submission body.
		StringBuffer ageSubmitted = new StringBuffer().append("Age: ").append(submissionForm.getAge()).append("\n\n");

		SubmissionBody body = new SubmissionBody();

		body.setSubmissionId(content.getSubmissionId());
		// The age is stored ahead of the text: age "34" and text "t" give "Age: 34\n\nt".
		body.setBody(ageSubmitted.toString() + submissionForm.getSubmission());
		body.setSequenceNo(0);

		SubmissionBodyManager.save(body);
		
		 //submission attachment.
		StringBuffer path = new StringBuffer();
		// A file is saved only when one is attached with a size above zero. Otherwise the upload
		// is dropped from the form and an empty path is returned.
		if (submissionForm.getFilePath() != null && submissionForm.getFilePath().getFileSize() > 0)
		{
			path.append(saveSubmissionFile(content,
					submissionForm,request));
		}
		else
		{
			submissionForm.setFilePath(null);
		}

		return path.toString();
	}

	/**
	 * Save the attached file on the server and 
	 * 1) save the file path of the attached file
	 * 2) http://<serverName>/<instance>/doveContest/file_name as "fileURL" of the attached file
	 * and then save the above information of the attached file to the table.
	 * @param content
	 * @param submissionForm
	 * @param request to get the server name
	 * @return path of the saved file
	 * @throws SubmissionException
	 */
	private String saveSubmissionFile(ContentSubmission content,
			DoveContestUploadSubmissionForm submissionForm,HttpServletRequest request)
			throws SubmissionException
	{
		FormFile file = submissionForm.getFilePath();
		// The browser's directory part and all spaces are removed, so "C:\\My Pics\\my dove.jpg"
		// becomes "mydove.jpg".
		file.setFileName(baseFileName(file.getFileName()).replace(" ", ""));

		StringBuffer fileName = new StringBuffer();
		// The current time in milliseconds plus "_" prefixes the stored name, e.g.
		// "1700000000000_mydove.jpg".
		fileName.append(System.currentTimeMillis());
		fileName.append("_");

		StringBuffer path = new StringBuffer();
		// At this point the path holds only the configured directory and the time prefix. The
		// file's own name is added after the upload.
		path.append(this.getResource().getString("saveToDirectory"));
		path.append(fileName);
        
		fileName.append(file.getFileName().replace(" ", ""));
		StringBuffer fileUrl = new StringBuffer().append("http://").append(
				request.getServerName()).append("/").append(
				getInstance()).append("/").append(RELATIVE_WEB_DIRECTORY)
				.append(fileName);

		// The URL is kept on the form so sendUploadEmails can fill the "fileurl" placeholder.
		submissionForm.setFileUrl(fileUrl.toString());
		
		uploadFormFile(file, path.toString(), 0);

		// After this the path ends in the same "<millis>_<name>" as the URL; this path is stored
		// and returned.
		path.append(file.getFileName());
		
		// save the attachment to database

		SubmissionAttachment attachment = new SubmissionAttachment();

		attachment.setAttachmentPath(path.toString());
		attachment.setSubmissionId(content.getSubmissionId());
		attachment.setAttachmentURL(fileUrl.toString());
		
		List<SubmissionAttachment> attachments = new ArrayList<SubmissionAttachment>();
		attachments.add(attachment);

		// The manager takes a list, here holding the single attachment.
		SubmissionAttachmentManager.saveSubmissionAttachment(attachments);

		// The uploaded file is removed from the form once it has been stored.
		submissionForm.setFilePath(null);

		return path.toString();
	}

	/**
	 * Returns the last element of the given file name, without any
	 * directory part sent along by the browser.
	 * @param name file name as uploaded
	 * @return the name after the last path separator
	 */
	private static String baseFileName(String name)
	{
		// A null name gives "", so the stored name is then just the time prefix.
		if (name == null)
		{
			return "";
		}
		// Both '/' and '\\' count as separators. When neither occurs the index is -1, so the whole
		// name is kept: "a/b\\c.jpg" gives "c.jpg", and "c.jpg" stays "c.jpg".
		int separator = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(separator + 1);
	}
     
	/**
	 * Method to save <code>DoveContestUploadSubmissionForm</code>'s 
	 * submission and send the submission email to the editors.
	 * @param request to get the server name
	 * @param abridgedSubmissionForm 
	 * <code>DoveContestUploadSubmissionForm</code> object.
	 * @param optStatusTransactionId of the submitter
	 * 
	 * @throws SubmissionException/EmailException
	 */
	protected void saveSubmitAndEmail(HttpServletRequest request, AbridgedSubmissionForm abridgedSubmissionForm, Integer optStatusTransactionId)
		throws SubmissionException, EmailException
	{			
		// Saving must come first: it yields the file path for the email and sets the file URL on
		// the form.
		String filePath = saveUploadSubmission(optStatusTransactionId, abridgedSubmissionForm, request);
		sendUploadEmails(abridgedSubmissionForm.getSubmissionTypeId(), abridgedSubmissionForm, filePath);
		
	}

	/**
	 * This builds the submitter's postal address, with country and subdivision looked up from
	 * their codes and the type from the fixed id 4.
	 */
	protected Address buildPostalAddress(AbridgedSubmissionForm form) 
		throws ProfileManagerException 
	{
		DoveContestUploadSubmissionForm submissionForm = (DoveContestUploadSubmissionForm) form;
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
		address.setSubdivision(
			AddressManager.getSubdivisionForCode(submissionForm.getSubdivision()));
	
		address.setType(addressManager.getAddressType(4));
		
		return address;
	}
}
