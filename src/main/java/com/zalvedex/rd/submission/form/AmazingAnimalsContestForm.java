/*
 * Contest entry form with one uploaded image, an age and a file URL on top of SubmissionForm's
 * fields. reset clears the shared text fields and the upload before Struts binds a request, and
 * sets the source id once from the mapping parameter. validate runs the inherited checks, then
 * adds a global error when the bound file is larger than MAX_LENGTH_IMG_TOTAL_SIZE.
 */
package com.zalvedex.rd.submission.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class AmazingAnimalsContestForm
    extends SubmissionForm {
    private static final long serialVersionUID = 1L;
    private static final String SUBMISSION_PROPERTY_MAX_LENGTH_IMG_EXCEEDED_KEY = "formfield.attachment.maxLengthTotalImgExceeded";
    /**
     * 1024 * 1024 = 1,048,576 bytes; a file of exactly this size passes, since the test is
     * strictly greater.
     */
    private static final int MAX_LENGTH_IMG_TOTAL_SIZE = 1024 * 1024;
    private FormFile filePath;
    private String age;
    private String fileUrl;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public FormFile getFilePath() {
        return filePath;
    }

    public void setFilePath(FormFile filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void reset(ActionMapping mapping, HttpServletRequest request) {
        firstName = "";
        emailAddress = "";
        filePath = null;
        submission = "";
        submissionTypeId = -1;
        // Parsed only while still -1, so a value set once survives later resets; a null parameter
        // leaves -1 and a non-numeric one throws NumberFormatException.
        if (sourceId == -1 && mapping.getParameter() != null) {
            sourceId = Integer.parseInt(mapping.getParameter());
        }
    }

    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors messages = super.validate(mapping, request);
        // The size check applies only when an upload part is bound.
        if (filePath != null && filePath.getFileSize() > MAX_LENGTH_IMG_TOTAL_SIZE) {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formfield.attachment.maxLengthTotalImgExceeded"));
        }
        return messages;
    }

}
