/*
 * Abstract base for the "email this content" actions, overriding the parent's sendEmails,
 * saveSubmission and buildPostalAddress hooks. Subclasses supply the template parameters, template
 * id and subject. sendEmails combines these with the form's addresses and sends one email to the
 * recipient.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.submission.bean.ContentSubmission;
import com.zalvedex.rd.submission.dao.ContentSubmissionManager;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.rd.submission.form.FriendForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class SubmitEmailThisContent extends SaveSubmissionFormAction {

    @Override
    protected void sendEmails(int submissionTypeId,
            AbridgedSubmissionForm form) throws EmailException {
        FriendForm f = (FriendForm) form;
        Map<String, String> params;
        try {
            // Any exception from a subclass's parameter building is rewrapped as EmailException,
            // the only exception sendEmails declares.
            params = getEmailParameters(f);
        } catch (Exception ex) {
            throw new EmailException(ex);
        }
        
        List<String> recipients = new ArrayList<String>();
        recipients.add(f.getRecipientEmailAddress());

        List<String> froms = new ArrayList<String>();
        // The sender's address is used both as the from address and as the reply-to.
        froms.add(f.getEmailAddress());
        List<String> replyTos = new ArrayList<String>();
        replyTos.add(f.getEmailAddress());
        SubmissionUtils.sendEmail(getEmailTemplateId(), params, getEmailSubject(f),
                recipients, froms, replyTos);
    }
    
    protected abstract Map<String, String> getEmailParameters(FriendForm form)
            throws Exception;

    protected abstract int getEmailTemplateId();

    @Override
    protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form) 
            throws SubmissionException {
        FriendForm submissionForm = (FriendForm) form;
        // Only the first name, email, submission type and content id are stored. No message body
        // or address is saved for this kind of submission.
        ContentSubmission content = new ContentSubmission();
        content.setFirstName(submissionForm.getFirstName());
        content.setEmail(submissionForm.getEmailAddress());
        content.setSubmissionTypeId(submissionForm.getSubmissionTypeId());
        content.setContentId(submissionForm.getContentId());
        ContentSubmissionManager.saveOrUpdateContentSubmission(content);
    }
    
    @Override
    protected Address buildPostalAddress(AbridgedSubmissionForm form)
            throws ProfileManagerException {
        AddressManager addressManager = new AddressManager();
        Address address = new Address();
        // The address carries only the effective date, the first name and the type looked up with
        // id 4.
        address.setEffectiveDate(new Date());
        address.setFirstName(form.getFirstName());
        address.setType(addressManager.getAddressType(4));
        return address;
    }
    
    protected abstract String getEmailSubject(FriendForm form);

}
