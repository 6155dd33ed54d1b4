/*
 * Saves an Amazing Animals contest entry and emails the editors about it. saveSubmitAndEmail first
 * stores the submission record and its body text, plus an uploaded file and its attachment row
 * when a non-empty file was sent. It then mails the editors using the stored file path. The
 * sendEmails and saveSubmission overrides have empty bodies, so this work goes through
 * saveSubmitAndEmail and its two helpers. buildPostalAddress maps the form's address fields onto a
 * new Address.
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
import com.zalvedex.rd.submission.form.AmazingAnimalsContestForm;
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

public class SaveAmazingAnimalsSubmissionAction extends SaveSubmissionFormAction {

    /**
     * The bundle is loaded per action instance. Its saveToDirectory key gives the server directory
     * that upload paths start with.
     */
    private ResourceBundle resource = ResourceBundle.getBundle("com.zalvedex.rd.submission.action.SaveAmazingAnimalsSubmissionAction");

    /** email template id for amazing animals contest submissions */
    public final static int AMAZINGANIMALSCONTEST_SUBMISSION_EMAIL_TEMPLATE = 1926;

    /** Relative web directory for submission file upload */
    public final static String RELATIVE_WEB_DIRECTORY = "amazinganimalscontest/";

    public final static String SUBMISSION_CONFIRMATION_SUBJECTLINE = "Thank you for your project submission";

    public ResourceBundle getResource() {
        return resource;
    }

    @Override
    protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form) throws EmailException {

        
    }

    
    
    /**
     * The subject is the submission type name, or empty when the type is null or its lookup fails.
     * Lookup failures are logged as warnings rather than thrown. Nothing is sent when the editor
     * list for the type is empty.
     */
    protected void sendUploadEmails(int submissionTypeId, AbridgedSubmissionForm form, String path) throws EmailException {

        AmazingAnimalsContestForm submissionForm = (AmazingAnimalsContestForm) form;
        Map<String, String> params = new HashMap<String, String>();
        String submissionTypeName = "";
        try {
            SubmissionType submissionType = SubmissionTypeManager.getSubmissionType(new Integer(submissionTypeId));
            submissionTypeName = submissionType == null ? "" : submissionType.getName();
        } catch (Exception ex) {
            LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "sendEmails(int, SubmissionForm)", ex);
        }
        StringBuffer subject = new StringBuffer(submissionTypeName);
        List recipients = SubmissionUtils.getEditorEmails(submissionTypeId);

        if (!recipients.isEmpty()) {

            params.put("email", submissionForm.getEmailAddress());
            params.put("firstname", submissionForm.getFirstName());
            params.put("fileurl", submissionForm.getFileUrl());

            StringBuffer submission = new StringBuffer();
            // The submission parameter joins the story text and the saved file path with an HTML
            // line break. The path is empty when no file was uploaded.
            submission.append("Story Submitted: ").append("  ");
            submission.append(submissionForm.getSubmission());
            submission.append("<br>");
            submission.append("File(s) Submitted: ").append("  ");
            submission.append(path);

            params.put("submission", submission.toString());

            List<String> froms = new ArrayList<String>();
            // The From header pairs the submitter's first name, as display name, with a fixed
            // staff address. Reply-To uses the submitter's own address, so editor replies go to
            // the entrant.
            froms.add(new StringBuilder().append("\"").append(submissionForm.getFirstName()).append("\"<")
                    .append("staff@submissions.example").append(">").toString());

            List<String> replyTos = new ArrayList<String>();
            replyTos.add("\"" + submissionForm.getFirstName() + "\"<" + submissionForm.getEmailAddress() + ">");
            SubmissionUtils.sendEmail(AMAZINGANIMALSCONTEST_SUBMISSION_EMAIL_TEMPLATE, params, subject.toString(),
                    recipients, froms, replyTos);
        }
    }

    @Override
    protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form) throws SubmissionException {
        
    }

    
    /**
     * The ContentSubmission is saved first so its submission id exists for the body row and the
     * attachment row. The body is stored as a single part with sequence number 0. The returned
     * path is empty when no non-empty file was uploaded.
     */
    protected String saveUploadSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form, HttpServletRequest request)
            throws SubmissionException {
        AmazingAnimalsContestForm submissionForm = (AmazingAnimalsContestForm) form;
      
      
        ContentSubmission content = new ContentSubmission();
        content.setFirstName(submissionForm.getFirstName());
        content.setSubmissionTypeId(submissionForm.getSubmissionTypeId());
        content.setEmail(submissionForm.getEmailAddress());
        content.setCreatedDate(new Date());
        if (optStatusTransactionId != null) {
            content.setOptStatusTransactionId(optStatusTransactionId);
        }
        ContentSubmissionManager.saveOrUpdateContentSubmission(content);

        SubmissionBody body = new SubmissionBody();
        body.setSubmissionId(content.getSubmissionId());
        body.setBody(submissionForm.getSubmission());
        body.setSequenceNo(0);

        SubmissionBodyManager.save(body);
  
        StringBuffer path = new StringBuffer();
        if (submissionForm.getFilePath() != null && submissionForm.getFilePath().getFileSize() > 0) {
            path.append(saveSubmissionFile(content, submissionForm, request));
        } else {
            // An absent or zero-byte upload is cleared from the form, and no attachment is
            // written.
            submissionForm.setFilePath(null);
        }

     
        return path.toString();
    }

    /**
     * Method to save all the submissions files to server and database.
     */
    private String saveSubmissionFile(ContentSubmission content, AmazingAnimalsContestForm submissionForm,
            HttpServletRequest request) throws SubmissionException {
        // Stored names are the current millisecond time, an underscore and the base file name.
        // Example: time 1234 and "C:\pics\cat.jpg" give "1234_cat.jpg".
        StringBuffer fileName = new StringBuffer();
        List<SubmissionAttachment> attachments = new ArrayList<SubmissionAttachment>();
        fileName.append(System.currentTimeMillis());
        fileName.append("_");
        StringBuffer filePath = new StringBuffer();
        filePath.append(getResource().getString("saveToDirectory"));
        filePath.append(fileName);

        if (submissionForm.getFilePath() != null && submissionForm.getFilePath().getFileSize() > 0) {
            FormFile formFile = submissionForm.getFilePath();
            formFile.setFileName(baseName(formFile.getFileName()));
            fileName.append(formFile.getFileName());
           
            String fileUrl = new StringBuilder().append("http://")
                    .append(request.getServerName()).append("/")
                    .append(getInstance()).append("/")
                    .append(RELATIVE_WEB_DIRECTORY)
                    .append(fileName).toString();
            submissionForm.setFileUrl(fileUrl);
            // uploadFormFile receives the directory plus the time prefix before the file name is
            // appended. Only afterwards does filePath hold the full path recorded on the
            // attachment and returned.
            uploadFormFile(formFile, filePath.toString(), 0);
            filePath.append(formFile.getFileName());

            // record the attachment for the database
            SubmissionAttachment attachment = new SubmissionAttachment();
            attachment.setAttachmentPath(filePath.toString());
            attachment.setSubmissionId(content.getSubmissionId());
            attachment.setAttachmentURL(fileUrl);
            attachments.add(attachment);
        }

        // The attachment list is saved even when it is empty, and the form's file reference is
        // cleared afterwards.
        SubmissionAttachmentManager.saveSubmissionAttachment(attachments);
        submissionForm.setFilePath(null);
        return filePath.toString();
    }

    /**
     * Returns the last path element of a client supplied file name.
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        // Takes whichever separator, / or \, appears last. With none, idx is -1 and the whole name
        // is kept. Examples: "a/b\cat.jpg" gives "cat.jpg" and "cat.jpg" stays "cat.jpg".
        int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(idx + 1);
    }

    @Override
    protected void saveSubmitAndEmail(HttpServletRequest request, AbridgedSubmissionForm abridgedSubmissionForm,
            Integer optStatusTransactionId) throws SubmissionException, EmailException {

        // Saving must come first: the returned path and the file URL set on the form during saving
        // both feed the editor email.
        String filePath = saveUploadSubmission(optStatusTransactionId, abridgedSubmissionForm, request);
        sendUploadEmails(abridgedSubmissionForm.getSubmissionTypeId(), abridgedSubmissionForm, filePath);

    }

    @Override
    protected Address buildPostalAddress(AbridgedSubmissionForm form) throws ProfileManagerException {
        AmazingAnimalsContestForm submissionForm = (AmazingAnimalsContestForm) form;
        AddressManager addressManager = new AddressManager();
        Address address = new Address();
        address.setAddress1(submissionForm.getAddress1());
        address.setAddress2(submissionForm.getAddress2());
        address.setCity(submissionForm.getCity());
        address.setCountry(AddressManager.getCountryForCode(submissionForm.getCountry()));
        address.setEffectiveDate(new java.util.Date());
        address.setFirstName(submissionForm.getFirstName());
        address.setLastName(submissionForm.getLastName());
        address.setPostalCode(submissionForm.getPostalCode());
        address.setSubdivision(AddressManager.getSubdivisionForCode(submissionForm.getSubdivision()));
        // The new address gets type 4 and an effective date of now. Country and subdivision are
        // resolved from the form's codes through AddressManager.
        address.setType(addressManager.getAddressType(4));
        return address;
    }

}
