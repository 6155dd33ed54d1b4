/*
 * Handles a contest entry form that can carry up to three uploaded files. saveSubmitAndEmail first
 * calls saveUploadSubmission, which stores the entrant's contact record and a body text prefixed
 * with their age, then writes any non-empty uploads under a configured directory and records them
 * as attachments. The disk paths it returns, joined with HTML line breaks, go to sendUploadEmails,
 * which mails the entry to the submission type's editors and sends a confirmation to the entrant.
 * The public file URLs are written onto the form during saving, so saving must run before emailing
 * for the editor email to include them.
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
import com.zalvedex.rd.submission.form.BuildNotBoughtContestForm;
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

public class SaveBuildNotBoughtContestSubmissionAction extends SaveSubmissionFormAction 
{

	/**
	 * Loaded per instance from a bundle named after this class; saveSubmissionFile reads its
	 * saveToDirectory key once for each upload slot, and ResourceBundle.getString throws
	 * MissingResourceException if the key is absent.
	 */
	private ResourceBundle resource = ResourceBundle.getBundle("com.zalvedex.rd.submission.action.SaveBuildNotBoughtContestSubmissionAction");
	/**
	 * Template id passed to SubmissionUtils.sendEmail for the editors' email; the confirmation
	 * template below is used for the entrant's email.
	 */
	public static final int BUILDNOTBOUGHT_SUBMISSION_EMAIL_TEMPLATE = 1858;
	public static final String RELATIVE_WEB_DIRECTORY = "builtnotbought/";
	public static final String SUBMISSION_CONFIRMATION_SUBJECTLINE = "Thank you for your project submission";
	public static final int BUILDNOTBOUGHT_SUBMISSION_CONFIRMATION_EMAIL_TEMPLATE = 1900;
	
	public ResourceBundle getResource()
	{
		return resource;
	}

	/**
	 * Does nothing here; for this form, mail goes out through sendUploadEmails, which
	 * saveSubmitAndEmail calls after saving.
	 */
	protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form) throws EmailException 
	{
	}
	
	/**
	 * The path argument is the string returned by saveUploadSubmission, which is empty when no
	 * file was uploaded, so the editor email then shows an empty file line.
	 */
	protected void sendUploadEmails(int submissionTypeId, AbridgedSubmissionForm form, String path) throws EmailException
	{
		BuildNotBoughtContestForm submissionForm = (BuildNotBoughtContestForm) form;
		Map<String, String> params = new HashMap<String, String>();
		String submissionTypeName = "";
		
		try
		{
			// A failed lookup is only logged, and a missing type gives an empty name, so in both
			// cases the editor subject is an empty string.
			SubmissionType submissionType = SubmissionTypeManager.getSubmissionType(Integer.valueOf(submissionTypeId));
			submissionTypeName = submissionType == null ? "" : submissionType.getName();
		}
		catch (Exception ex)
		{
			LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "sendEmails(int, SubmissionForm)", ex);
		}
		StringBuffer subject = new StringBuffer(submissionTypeName);
		// This same list object is later cleared and refilled with the entrant's address for the
		// confirmation email.
		List recipients = SubmissionUtils.getEditorEmails(submissionTypeId);
		
		//one to editors
		if (!recipients.isEmpty())
		{
			// The fileurl values read below are set on the form by saveSubmissionFile, so they are
			// only filled when that ran earlier in the same request.
			params.put("email", submissionForm.getEmailAddress());
			params.put("firstname", submissionForm.getFirstName());
			params.put("lastname", submissionForm.getLastName());
			params.put("telephone", submissionForm.getPhoneNumber());
			params.put("age", submissionForm.getAge());
			params.put("fileurl", submissionForm.getFileUrl());
			
			StringBuffer submission = new StringBuffer().append("Story Submitted:   ").append(submissionForm.getSubmission()).
					append("<br>").append("File(s) Submitted:   ").append(path);
					
			params.put("submission", submission.toString());
			params.put("fileurl2", submissionForm.getFileUrl2());
			params.put("fileurl3", submissionForm.getFileUrl3());
			
			List<String> froms = new ArrayList<String>();
			froms.add(new StringBuilder().append("\"").append(submissionForm.getFirstName()).append(" ").append(submissionForm.getLastName()).
					append("\"<").append("staff@submissions.example").append(">").toString());
			List<String> replyTos = new ArrayList<String>();
			replyTos.add(new StringBuilder().append("\"").append(submissionForm.getFirstName()).append(" ").append(submissionForm.getLastName()).append("\"<").
					append(submissionForm.getEmailAddress()).append(">").toString());

			SubmissionUtils.sendEmail(BUILDNOTBOUGHT_SUBMISSION_EMAIL_TEMPLATE, params, subject.toString(), recipients, froms, replyTos);
		}
		
		//another email to contributor
		params.clear();
		// The confirmation is sent even when no editors were found; the map, list and subject
		// buffer are emptied before reuse so nothing from the editor email carries over.
		recipients.clear();
		subject.delete(0, subject.length());
		
		params.put("firstname", form.getFirstName());
		subject.append(SUBMISSION_CONFIRMATION_SUBJECTLINE);
		recipients.add(form.getEmailAddress());
		SubmissionUtils.sendEmail(BUILDNOTBOUGHT_SUBMISSION_CONFIRMATION_EMAIL_TEMPLATE, params, subject.toString(), recipients, null, null);
	}

	protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form) throws SubmissionException
	{
		//saving is done by saveUploadSubmission
	}
	
	/**
	 * Returns the disk paths of saved files joined by <br/>, or an empty string when every upload
	 * slot is null or has size zero.
	 */
	protected String saveUploadSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form, HttpServletRequest request) 
			throws SubmissionException
	{
		BuildNotBoughtContestForm submissionForm = (BuildNotBoughtContestForm) form;
		ContentSubmission content = new ContentSubmission();
		content.setFirstName(submissionForm.getFirstName());
		content.setLastName(submissionForm.getLastName());
		content.setSubmissionTypeId(submissionForm.getSubmissionTypeId());
		content.setEmail(submissionForm.getEmailAddress());
		content.setCreatedDate(new Date());
		content.setPhoneNumber(submissionForm.getPhoneNumber());
		if (optStatusTransactionId != null)
		{
			content.setOptStatusTransactionId(optStatusTransactionId);
		}
		// The content is saved before its submission id is read below, so the body and attachments
		// are created only after the record they point to.
		ContentSubmissionManager.saveOrUpdateContentSubmission(content);
		//age submitted
		String ageSubmitted = "Age: " + submissionForm.getAge() + "\n\n";
		// The body stores the age line ahead of the story, e.g. age "12" and text "My shed" give
		// "Age: 12\n\nMy shed"; a null age becomes "Age: null" through string concatenation.
		SubmissionBody body = new SubmissionBody();
		body.setSubmissionId(content.getSubmissionId());
		body.setBody(ageSubmitted + submissionForm.getSubmission());
		body.setSequenceNo(0);
		SubmissionBodyManager.save(body);
		
		StringBuffer path = new StringBuffer();
		// Any one of the three slots holding a non-null file with size above zero is enough to run
		// the file save.
		if ((submissionForm.getFilePath() != null && submissionForm.getFilePath().getFileSize() > 0)
				|| (submissionForm.getFilePath2() != null && submissionForm.getFilePath2().getFileSize() > 0)
				|| (submissionForm.getFilePath3() != null && submissionForm.getFilePath3().getFileSize() > 0))
		{
			path.append(saveSubmissionFile(content, submissionForm, request));
		}
		else
		{
			//clear the empty upload from the form
			submissionForm.setFilePath(null);
		}
		
		return path.toString();
		
	}
	
	/**
	 * For each non-empty slot, this writes the file, sets that slot's URL on the form and adds an
	 * attachment; all attachments are then saved in one call and the display string of paths is
	 * returned.
	 */
	private String saveSubmissionFile(ContentSubmission content, BuildNotBoughtContestForm submissionForm, HttpServletRequest request) 
		throws SubmissionException
	{
		StringBuffer fileName = new StringBuffer();
		List<SubmissionAttachment> attachments = new ArrayList<SubmissionAttachment>();
				
		//first file upload
		fileName.append(System.currentTimeMillis());
		// Names take the form <millis>_<name>, <millis>_2_<name> and <millis>_3_<name>; the slot
		// marker separates same-named uploads, since the time is read separately per slot and may
		// repeat.
		fileName.append("_");
		StringBuffer path1 = new StringBuffer();
		path1.append(getResource().getString("saveToDirectory"));
		path1.append(fileName);
			
		if (submissionForm.getFilePath() != null && submissionForm.getFilePath().getFileSize() > 0)
		{
			FormFile file1 = submissionForm.getFilePath();
			// Drops any client-side directory part so disk and URL names hold only the base name,
			// e.g. C:\pics\shed.jpg becomes shed.jpg.
			file1.setFileName(baseFileName(file1.getFileName()));
			fileName.append(file1.getFileName());
			// The URL uses the request's server name, getInstance() and the web directory, with
			// the same prefixed name that is written to disk.
			String fileUrl = new StringBuilder().append("http://").append(request.getServerName()).append("/").append(getInstance())
			.append("/").append(RELATIVE_WEB_DIRECTORY).append(fileName).toString();
			submissionForm.setFileUrl(fileUrl);
			// uploadFormFile receives the directory plus prefix before the base name is appended;
			// only afterwards does path1 become the full stored path, e.g. /data/ to
			// /data/<millis>_ to /data/<millis>_shed.jpg.
			uploadFormFile(file1, path1.toString(), 0);
			path1.append(file1.getFileName());
			SubmissionAttachment attachment = new SubmissionAttachment();
			attachment.setAttachmentPath(path1.toString());
			attachment.setSubmissionId(content.getSubmissionId());
			attachment.setAttachmentURL(fileUrl);
			attachments.add(attachment);
		}
		
		//second file upload
		StringBuffer fileName2 = new StringBuffer();
		fileName2.append(System.currentTimeMillis());
		fileName2.append("_2_");
		StringBuffer path2 = new StringBuffer();
		path2.append(getResource().getString("saveToDirectory"));
		path2.append(fileName2);
		
		if (submissionForm.getFilePath2() != null && submissionForm.getFilePath2().getFileSize() > 0)
		{
			FormFile file2 = submissionForm.getFilePath2();
			file2.setFileName(baseFileName(file2.getFileName()));
			fileName2.append(file2.getFileName());
			String fileUrl = new StringBuilder().append("http://").append(request.getServerName()).append("/").append(getInstance())
			.append("/").append(RELATIVE_WEB_DIRECTORY).append(fileName2).toString();
			submissionForm.setFileUrl2(fileUrl);
			uploadFormFile(file2, path2.toString(), 0);
			path2.append(file2.getFileName());
			
			SubmissionAttachment attachment = new SubmissionAttachment();
			attachment.setAttachmentPath(path2.toString());
			attachment.setSubmissionId(content.getSubmissionId());
			attachment.setAttachmentURL(fileUrl);
			attachments.add(attachment);
		}
		
		//third file upload
		StringBuffer fileName3 = new StringBuffer();
		fileName3.append(System.currentTimeMillis());
		fileName3.append("_3_");
		StringBuffer path3 = new StringBuffer();
		path3.append(getResource().getString("saveToDirectory"));
		path3.append(fileName3);
		
		if (submissionForm.getFilePath3() != null && submissionForm.getFilePath3().getFileSize() > 0)
		{
			FormFile file3 = submissionForm.getFilePath3();
			file3.setFileName(baseFileName(file3.getFileName()));
			fileName3.append(file3.getFileName());
			String fileUrl = new StringBuilder().append("http://").append(request.getServerName()).append("/").append(getInstance())
			.append("/").append(RELATIVE_WEB_DIRECTORY).append(fileName3).toString();
			submissionForm.setFileUrl3(fileUrl);
			uploadFormFile(file3, path3.toString(), 0);
			path3.append(file3.getFileName());
			
			SubmissionAttachment attachment = new SubmissionAttachment();
			attachment.setAttachmentPath(path3.toString());
			attachment.setSubmissionId(content.getSubmissionId());
			attachment.setAttachmentURL(fileUrl);
			attachments.add(attachment);
		}
		
		//for displaying at email
		StringBuffer path = new StringBuffer();
		// Joins the full paths of the non-empty slots in slot order with <br/>, e.g. slots 1 and 3
		// give path1<br/>path3 and slot 2 alone gives path2; in the three-file case path3 is
		// appended to path2 first, which yields the same order.
		if (submissionForm.getFilePath() != null && submissionForm.getFilePath().getFileSize() > 0)
		{	
			path.append(path1);
			
			if (submissionForm.getFilePath2() != null && submissionForm.getFilePath2().getFileSize() > 0)
			{	
				if (submissionForm.getFilePath3() != null && submissionForm.getFilePath3().getFileSize() > 0)
				{
					path2.append("<br/>").append(path3);
					path.append("<br/>").append(path2);
				}
				else
				{
					path.append("<br/>").append(path2);
				}
			}
			else if (submissionForm.getFilePath3() != null && submissionForm.getFilePath3().getFileSize() > 0)
			{
				path.append("<br/>").append(path3);
			}
		}
		else if (submissionForm.getFilePath2() != null && submissionForm.getFilePath2().getFileSize() > 0)
		{
			path.append(path2);
			if (submissionForm.getFilePath3() != null && submissionForm.getFilePath3().getFileSize() > 0)
			{
				path.append("<br/>").append(path3);
			}
		}
		else if (submissionForm.getFilePath3() != null && submissionForm.getFilePath3().getFileSize() > 0)
		{
			path.append(path3);
		}
		
		//save all attachments
		SubmissionAttachmentManager.saveSubmissionAttachment(attachments);
		
		//clear the uploaded files from the form
		submissionForm.setFilePath(null);
		// The upload fields are nulled only after the attachments are saved, so the form no longer
		// holds file objects once this returns.
		submissionForm.setFilePath2(null);
		submissionForm.setFilePath3(null);
		return path.toString();
	}
	
	/**
	 * Keeps the text after the last slash or backslash, so "a/b\\c.txt" gives "c.txt"; with
	 * neither present lastIndexOf returns -1 and index + 1 is 0, so the whole name is kept, and
	 * null passes through unchanged.
	 */
	private static String baseFileName(String name)
	{
		if (name == null)
		{
			return null;
		}
		int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(index + 1);
	}
	
	protected void saveSubmitAndEmail(HttpServletRequest request, AbridgedSubmissionForm abridgedSubmissionForm, Integer optStatusTransactionId) 
			throws SubmissionException, EmailException 
	{
		// Saving must come first, because the email needs the returned path string and the file
		// URLs that saving sets on the form.
		String filePath = saveUploadSubmission(optStatusTransactionId, abridgedSubmissionForm, request);
		sendUploadEmails(abridgedSubmissionForm.getSubmissionTypeId(), abridgedSubmissionForm, filePath);
	}

	/**
	 * Builds an Address from the form without saving it; country and subdivision codes are
	 * resolved through AddressManager lookups, the effective date is the current time and the type
	 * comes from getAddressType(4).
	 */
	protected Address buildPostalAddress(AbridgedSubmissionForm form) throws ProfileManagerException
	{
		BuildNotBoughtContestForm submissionForm = (BuildNotBoughtContestForm) form;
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
