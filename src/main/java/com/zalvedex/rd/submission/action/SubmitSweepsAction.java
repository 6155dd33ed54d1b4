/*
 * Saves sweepstakes entries. Each entry is recorded as a content submission with one attached body
 * holding the charity, party size and extra details, and a sweepstakes record is then saved
 * through the parent. sendEmails only notifies the editor using the parent's generic submission
 * template. The form passed in must be a SubmissionCookForm, or the casts throw
 * ClassCastException.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.rd.submission.bean.ContentSubmission;
import com.zalvedex.rd.submission.bean.SubmissionBody;
import com.zalvedex.rd.submission.dao.ContentSubmissionManager;
import com.zalvedex.rd.submission.dao.SubmissionBodyManager;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.rd.submission.form.SubmissionCookForm;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class SubmitSweepsAction extends SaveSubmitFormCommonAction {
    
    @Override
    protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form) throws EmailException {
        sendEditorEmail(submissionTypeId, form, GENERIC_SUBMISSION_EMAIL_TEMPLATE);
    }
    
    @Override
    protected void saveSubmitAndEmail(HttpServletRequest request,
                AbridgedSubmissionForm abridgedSubmissionForm,
                Integer optStatusTransactionId) throws SubmissionException, EmailException {
        
        String promotable = request.getParameter("promotable");
                
        // A missing "promotable" parameter is treated as "false".
        if (promotable == null) {
            promotable = "false";
        }
    
        // The general submission is saved unless the parameter is exactly "true", compared
        // case-sensitively, so "TRUE" still saves. The sweepstakes record is saved in every case.
        if (!promotable.equals("true")) {
            saveSubmission(optStatusTransactionId, abridgedSubmissionForm);
        }
            
        saveSweepsSubmission(optStatusTransactionId, (SubmissionCookForm) abridgedSubmissionForm);
    }

    @Override
    protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form) 
            throws SubmissionException {
        SubmissionCookForm submissionCookForm = (SubmissionCookForm) form;
        
        ContentSubmission content = new ContentSubmission();
        content.setFirstName(submissionCookForm.getFirstName());
        content.setLastName(submissionCookForm.getLastName());
        content.setAddress1(submissionCookForm.getAddress1());
        content.setAddress2(submissionCookForm.getAddress2());
        content.setCity(submissionCookForm.getCity());
        content.setCountry(submissionCookForm.getCountry());
        content.setPostalCode(submissionCookForm.getPostalCode());
        content.setSubdivision(submissionCookForm.getSubdivision());
        content.setEmail(submissionCookForm.getEmailAddress()); 
        content.setCreatedDate(new Date());
        content.setPhoneNumber(submissionCookForm.getPhoneNumber());
        content.setSubmissionTypeId(submissionCookForm.getSubmissionTypeId());    
        content.setOptStatusTransactionId(optStatusTransactionId);
        // The body reads the submission id from the bean after this save call, so the save must
        // come first for the body to link to the stored submission.
        ContentSubmissionManager.saveOrUpdateContentSubmission(content);
        
        SubmissionBody body = new SubmissionBody();        
        body.setSubmissionId(content.getSubmissionId()); 
        body.setBody(getBodyData(submissionCookForm));
        // Each submission gets a single body, stored at sequence 0.
        body.setSequenceNo(0);
        
        SubmissionBodyManager.save(body);
    }

    /**
     * Builds three labelled lines joined with the platform line separator. For example, charity
     * "Food Bank", 12 people and info "none" give "Charity Name: Food Bank", "No of People: 12"
     * and "Add Info: none". A null charity or info is appended as the text "null".
     */
    private String getBodyData(SubmissionCookForm submissionCookForm) {
        StringBuffer cookInfo = new StringBuffer();
        cookInfo.append("Charity Name: ");
        cookInfo.append(submissionCookForm.getCharity());
        cookInfo.append(System.getProperty("line.separator"));
        cookInfo.append("No of People: ");
        cookInfo.append(String.valueOf(submissionCookForm.getNoOfPeopleToInvite()));
        cookInfo.append(System.getProperty("line.separator"));
        cookInfo.append("Add Info: ");
        cookInfo.append(submissionCookForm.getAdditionalInfo());        
        return cookInfo.toString();
    }
}
