/*
 * Contest form taking one uploaded file with a URL, plus the postal and contact fields of
 * SubmissionForm. reset blanks them, takes the country from the session locale and sets the source
 * id once. validate flags an oversized upload by reading the flag the Struts multipart handler
 * leaves on the request, not by measuring the file.
 */
package com.zalvedex.rd.submission.form;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.upload.MultipartRequestHandler;

public class CanineHeroContestUploadSubmissionForm extends SubmissionForm {
    private static final String SUBMISSION_PROPERTY_MAX_LENGTH_EXCEEDED_KEY =
        "formfield.attachment.maxLengthExceeded";
    private FormFile filePath;
    private String fileUrl;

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
        lastName = "";
        address1 = "";
        address2 = "";
        city = "";
        // Needs a Locale in the session under Globals.LOCALE_KEY; without one this line throws
        // NullPointerException.
        country = ((Locale)request.getSession().getAttribute(Globals.LOCALE_KEY)).getCountry();
        subdivision = "";
        postalCode = "";
        phoneNumber = "";
        emailAddress = "";
        filePath = null;
        fileUrl = "";
        submission = "";
        submissionTypeId = -1;
        if ((sourceId == -1) && (mapping.getParameter() != null)) {
            sourceId = Integer.parseInt(mapping.getParameter());
        }
    }

    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors messages = super.validate(mapping, request);
        // Struts sets this request attribute to true when the upload passed its configured
        // maximum; the null check covers requests where it was never set.
        Boolean maxLengthExceeded =
            (Boolean)request.getAttribute(MultipartRequestHandler.ATTRIBUTE_MAX_LENGTH_EXCEEDED);
        if (maxLengthExceeded != null && maxLengthExceeded.booleanValue()) {
            messages.add(ActionErrors.GLOBAL_ERROR,
                         new ActionError("formfield.attachment.maxLengthExceeded"));
        }
        return messages;
    }
}
