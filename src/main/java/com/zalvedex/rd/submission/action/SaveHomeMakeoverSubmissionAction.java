/*
 * Saves a home-makeover submission that carries a "before" and an "after" uploaded file.
 * saveSubmission writes both files under the bundle's saveToDirectory with timestamp prefixes,
 * then saves the ContentSubmission through the inherited saveAndGetContentSubmission, followed by
 * the body text and one attachment row per file. buildPostalAddress maps the form's fields to an
 * Address, and sendEmails does nothing.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.submission.bean.ContentSubmission;
import com.zalvedex.rd.submission.bean.SubmissionAttachment;
import com.zalvedex.rd.submission.bean.SubmissionBody;
import com.zalvedex.rd.submission.dao.SubmissionAttachmentManager;
import com.zalvedex.rd.submission.dao.SubmissionBodyManager;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.rd.submission.form.HomeMakeoverForm;
import com.zalvedex.rd.submission.form.SubmissionForm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.struts.upload.FormFile;

public class SaveHomeMakeoverSubmissionAction extends SaveSubmissionFormAction
{   
    
    /**
     * Supplies the "saveToDirectory" prefix that is used for both uploaded files.
     */
    private ResourceBundle resource = ResourceBundle.getBundle("com.zalvedex.rd.submission.action.SaveHomeMakeoverSubmissionAction");
    public SaveHomeMakeoverSubmissionAction()
    {
        super();
    }
    
    @Override
    protected void saveSubmission(Integer optionalStatusTransactionId,
                                  AbridgedSubmissionForm abridgedSubmissionForm) 
        throws SubmissionException 
    {
        // The cast requires a HomeMakeoverForm; any other form type throws ClassCastException.
        HomeMakeoverForm submissionForm = (HomeMakeoverForm) abridgedSubmissionForm;
        
        FormFile beforeFormFile = submissionForm.getBeforeFormFile();
        FormFile afterFormFile = submissionForm.getAfterFormFile();
                
        // Each prefix takes its own timestamp and the after file adds "_2_", so the two prefixes
        // differ even when both timestamps are equal.
        StringBuffer beforeFile = new StringBuffer(resource.getString("saveToDirectory")).append(System.currentTimeMillis()).append("_");
        StringBuffer afterFile= new StringBuffer(resource.getString("saveToDirectory")).append(System.currentTimeMillis()).append("_2_");
              
        // The files are written before the submission row exists, so a failure in the later saves
        // leaves the files on disk.
        uploadFormFile(beforeFormFile, beforeFile.toString());
        uploadFormFile(afterFormFile, afterFile.toString());
        
        // The body and attachment rows below take their submission id from the object this call
        // returns.
        ContentSubmission contentSubmission = saveAndGetContentSubmission(submissionForm);
        
        // Save submission message
        SubmissionBody submissionBody = new SubmissionBody();
        submissionBody.setSubmissionId(contentSubmission.getSubmissionId());
        submissionBody.setBody(submissionForm.getSubmission());
        submissionBody.setSequenceNo(0);
        SubmissionBodyManager.save(submissionBody);
        
        // Save attachment
        SubmissionAttachment attachmentBefore = new SubmissionAttachment();
        // The recorded path is the prefix followed by the file name exactly as uploaded, spaces
        // included.
        attachmentBefore.setAttachmentPath(beforeFile.toString()+beforeFormFile.getFileName());
        attachmentBefore.setSubmissionId(contentSubmission.getSubmissionId());
        // Save attachment
        SubmissionAttachment attachmentAfter = new SubmissionAttachment();
        attachmentAfter.setAttachmentPath(afterFile.toString()+afterFormFile.getFileName());
        attachmentAfter.setSubmissionId(contentSubmission.getSubmissionId());
        
        List submissionAttachmentList = new ArrayList();
        submissionAttachmentList.add(attachmentBefore);
        submissionAttachmentList.add(attachmentAfter);
        // Both attachment rows are saved in one call, with the before file first.
        SubmissionAttachmentManager.saveSubmissionAttachment(submissionAttachmentList);
    }
    
    @Override
    protected Address buildPostalAddress(AbridgedSubmissionForm abridgedSubmissionForm)
        throws ProfileManagerException
    {
        // Reads only the name and postal fields, so any SubmissionForm works here, not just a
        // HomeMakeoverForm.
        SubmissionForm form = (SubmissionForm) abridgedSubmissionForm;
        
        AddressManager am = new AddressManager();
        Address address = new Address();
        address.setAddress1(form.getAddress1());
        address.setAddress2(form.getAddress2());
        address.setCity(form.getCity());
        address.setCountry(AddressManager.getCountryForCode(form.getCountry()));
        address.setEffectiveDate(new Date());
        address.setFirstName(form.getFirstName());
        address.setLastName(form.getLastName());
        address.setPostalCode(form.getPostalCode());
        address.setSubdivision(AddressManager.getSubdivisionForCode(form.getSubdivision()));
        // The address type comes from the AddressManager lookup for 5.
        address.setType(am.getAddressType(5));

        return address;
    }
    
    /**
     * Empty, so no notification mail is sent for this submission type.
     */
    @Override
    protected void sendEmails(int submissionTypeId,
                              AbridgedSubmissionForm abridgedSubmissionForm)
        throws EmailException
    {}
}
