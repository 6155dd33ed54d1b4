/*
 * Carries an age, an uploaded file and its URL on top of the inherited submission fields. It
 * defines no reset or validate of its own, so both come from the parent form.
 */
package com.zalvedex.rd.submission.form;

import org.apache.struts.upload.FormFile;

public class GoRedSweepsUploadSubmissionForm  extends SubmissionForm {
	
	private String age;
	private FormFile filePath;
	private String fileUrl;

	private static final String SUBMISSION_PROPERTY_MAX_LENGTH_EXCEEDED_KEY ="formfield.attachment.maxLengthExceeded";

	public FormFile getFilePath() {
		return filePath;
	}
	public void setFilePath(FormFile filePath) {
		this.filePath = filePath;
	}
	
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	
	public String getFileUrl()
	{
		return fileUrl;
	}
	public void setFileUrl(String fileUrl)
	{
		this.fileUrl = fileUrl;
	}
}
