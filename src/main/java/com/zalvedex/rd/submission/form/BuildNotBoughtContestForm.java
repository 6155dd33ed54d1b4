/*
 * Contest entry form taking up to three uploaded files, each paired with a URL string, plus age
 * and phone on top of SubmissionForm's fields. reset blanks every field, including all three
 * uploads, and sets the source id once from the mapping parameter. validate adds a single global
 * error when the summed size of the bound files passes MAX_LENGTH_IMG_TOTAL_SIZE.
 */
package com.zalvedex.rd.submission.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class BuildNotBoughtContestForm extends SubmissionForm {
    private static final long serialVersionUID = 1L;
    private static final String SUBMISSION_PROPERTY_MAX_LENGTH_IMG_EXCEEDED_KEY = "formfield.attachment.maxLengthTotalImgExceeded";
    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes for all three files together; a total of exactly this size
     * passes.
     */
    private static final int MAX_LENGTH_IMG_TOTAL_SIZE = 3*1024 * 1024;
    private FormFile filePath;
    private String age;
    private String fileUrl;
    /**
     * The second and third slots work like the first; each stays null after reset unless the
     * request binds a file to it.
     */
    private FormFile filePath2;
    private String fileUrl2;
    private FormFile filePath3;
    private String fileUrl3;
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
    public FormFile getFilePath2() {
        return filePath2;
    }
    public void setFilePath2(FormFile filePath2) {
        this.filePath2 = filePath2;
    }
    public String getFileUrl2() {
        return fileUrl2;
    }
    public void setFileUrl2(String fileUrl2) {
        this.fileUrl2 = fileUrl2;
    }
    public FormFile getFilePath3() {
        return filePath3;
    }
    public void setFilePath3(FormFile filePath3) {
        this.filePath3 = filePath3;
    }
    public String getFileUrl3() {
        return fileUrl3;
    }
    public void setFileUrl3(String fileUrl3) {
        this.fileUrl3 = fileUrl3;
    }
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        firstName = "";
        lastName = "";
        phoneNumber = "";
        age = "";
        emailAddress = "";
        filePath = null;
        fileUrl = "";
        filePath2 = null;
        fileUrl2 = "";
        filePath3 = null;
        fileUrl3 = "";
        submission = "";
        // -1 leaves the type unset until the request binds one.
        submissionTypeId = -1;
        // Parsed only while still -1, so the first value holds across resets; a null parameter
        // leaves -1, and a non-numeric one throws NumberFormatException.
        if ((sourceId == -1) && (mapping.getParameter() != null)) {
            sourceId = Integer.parseInt(mapping.getParameter());
        }
    }
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors messages = super.validate(mapping, request);
        // The three sizes are summed, e.g. 1 MB + 1 MB + 1.5 MB = 3.5 MB fails even though each
        // file is under the limit; an upload part that is not bound counts as zero bytes.
        if ((filePath == null ? 0 : filePath.getFileSize())
            + (filePath2 == null ? 0 : filePath2.getFileSize())
            + (filePath3 == null ? 0 : filePath3.getFileSize()) >
            MAX_LENGTH_IMG_TOTAL_SIZE) {
            // Only one error is added however many files there are, since only the total is
            // tested.
            messages.add(ActionErrors.GLOBAL_ERROR,
                         new ActionError("formfield.attachment.maxLengthTotalImgExceeded"));
        }
        return messages;
    }

}
