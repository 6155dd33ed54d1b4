/*
 * Provides a generic submission action. execute delegates to the parent action, records in the
 * session which form was used, and turns a duplicate sweepstakes entry into an error shown on the
 * input page. Emails go first to the type's editors and then to the submitter, each with its own
 * template id. saveSubmission stores one record with a single body row, saveSweepsSubmission
 * records a sweepstakes entry, and buildPostalAddress builds a profile Address that skips empty
 * country and subdivision codes.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.submission.bean.ContentSubmission;
import com.zalvedex.rd.submission.bean.SubmissionBody;
import com.zalvedex.rd.submission.bean.SubmissionType;
import com.zalvedex.rd.submission.dao.ContentSubmissionManager;
import com.zalvedex.rd.submission.dao.SubmissionBodyManager;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.dao.SubmissionTypeManager;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.rd.submission.form.SubmissionForm;
import com.zalvedex.rd.submission.form.SweepsForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.sweeps.DuplicateSweepsEntryException;
import com.zalvedex.sweeps.bean.SweepsEntry;
import com.zalvedex.sweeps.business.SweepsEntryHandler;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveSubmitFormCommonAction extends SaveSubmissionFormAction {

    /**
     * Template ids that sendEmails hands to sendEditorEmail and sendConfEmail. Those two methods
     * take the id as a parameter, so callers can pass other templates.
     */
    public static final int GENERIC_SUBMISSION_EMAIL_TEMPLATE = 1298;
    public static final int GENERIC_SUBMISSION_CONFIRMATION_EMAIL_TEMPLATE = 1299;
    /**
     * Sender address placed in the From header of editor emails, next to the submitter's name.
     */
    protected static final String DEFAULT_STAFF_EMAIL = "staff@submissions.example";
    
    /**
     * Returns the parent's forward on success. A DuplicateSweepsEntryException reaching this
     * method becomes a form error instead of a failure.
     */
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
        throws Exception {

        ActionForward actionForward = null;
        
        try {
            // The session attribute is set only when the parent returns normally. Any exception
            // other than DuplicateSweepsEntryException propagates to the caller.
            actionForward = super.execute(mapping, form, request, response);
            
            // Store the name of the form used to submit in the session
            request.getSession().setAttribute("submissionFormName", mapping.getParameter());
                        
        } catch (DuplicateSweepsEntryException dsee) {
            // The duplicate is reported as one global error, and the user returns to the mapping's
            // input page, so the form can be corrected there.
            ActionErrors errors =  new ActionErrors();
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("submission.sweeps.duplicate"));
            saveErrors(request, errors);
            actionForward = mapping.getInputForward();
        }
        
        return actionForward;
    }
    
    /**
     * Editor email first, confirmation second, both with the generic templates. An EmailException
     * from the first send skips the confirmation.
     */
    protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form) throws EmailException {
        
        sendEditorEmail(submissionTypeId, form, GENERIC_SUBMISSION_EMAIL_TEMPLATE);
        sendConfEmail(submissionTypeId, form, GENERIC_SUBMISSION_CONFIRMATION_EMAIL_TEMPLATE);

    }
    
    /**
     * Mails the editors of the type only when at least one is listed, with the type name alone as
     * subject. A failed or null type lookup is logged and leaves the subject empty. The form must
     * be a SubmissionForm.
     */
    protected void sendEditorEmail(int submissionTypeId, AbridgedSubmissionForm form, int emailTemplateId) throws EmailException {
        
        // this needs to be a simple map = (field name, field value)
        SubmissionForm editorForm = (SubmissionForm)form;
        Map params = new HashMap();
        String submissionTypeName = "";
        
        try {
            SubmissionType submissionType = SubmissionTypeManager.getSubmissionType(new Integer(submissionTypeId));
            submissionTypeName = (submissionType == null ? "" : submissionType.getName());
        } catch (Exception ex) {
            LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "sendEditorEmail(int, SubmissionForm)", ex);
        }
        StringBuffer subject = new StringBuffer(submissionTypeName);

        List recipients = SubmissionUtils.getEditorEmails(submissionTypeId);

        if (!recipients.isEmpty()) { // only send an email if it has recipients
            buildEmailParams(params, editorForm);
                        
            // From shows the submitter's name at the staff address, and Reply-To holds the
            // submitter's address, so replies from editors reach the submitter.
            List<String> froms = new ArrayList<String>();
            froms.add(
                "\"" + editorForm.getFirstName() + " " + editorForm.getLastName() + "\"" + 
                "<" + DEFAULT_STAFF_EMAIL + ">");
            
            List<String> replyTos = new ArrayList<String>();
            replyTos.add(
                "\"" + editorForm.getFirstName() + " " + editorForm.getLastName() + "\"" +
                "<" + editorForm.getEmailAddress() + ">");
            
            SubmissionUtils.sendEmail(
                emailTemplateId, params, subject.toString(), recipients, froms,
                replyTos);
                        
        }
        
    }

    /**
     * Fills the caller's map with every contact field and the text. The state key carries the raw
     * subdivision code, such as US-CA, not a derived state. Null fields are stored as null values.
     */
    protected void buildEmailParams(Map params, SubmissionForm form){
        
        params.put("email", form.getEmailAddress());
        params.put("firstname", form.getFirstName());
        params.put("lastname", form.getLastName());
        params.put("address1", form.getAddress1());
        params.put("address2", form.getAddress2());
        params.put("city", form.getCity());
        params.put("state", form.getSubdivision());
        params.put("country", form.getCountry());
        params.put("postalcode", form.getPostalCode());
        params.put("telephone", form.getPhoneNumber());
        params.put("submission", form.getSubmission());
    }
    
    /**
     * Always sends one mail to the submitter's address, with only the first name as data. Type
     * name Recipes gives the subject "Thank you for your submission to Recipes"; a failed lookup
     * leaves it ending in "to ". No From or Reply-To lists are passed.
     */
    protected void sendConfEmail(int submissionTypeId, AbridgedSubmissionForm form, int emailTemplateId) throws EmailException {

        Map<String,String> params = new HashMap<String,String>();
        List<String> recipients = new ArrayList<String>();
        String submissionTypeName = "";

        try {
            SubmissionType submissionType = SubmissionTypeManager.getSubmissionType(new Integer(submissionTypeId));
            submissionTypeName = (submissionType == null ? "" : submissionType.getName());
        } catch (Exception ex) {
            LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "sendConfEmail(int, SubmissionForm)", ex);
        }
        StringBuffer subject = new StringBuffer();

        // set up data for the confirmation email
        params.put("firstname", form.getFirstName());

        subject.append("Thank you for your submission to ");
        subject.append(submissionTypeName);

        recipients.add(form.getEmailAddress());

        SubmissionUtils.sendEmail(emailTemplateId, params, 
              subject.toString(), recipients, null, null);

    }
    
    /**
     * Saves one record under the form's own type, then its text as body row 0, linked through the
     * submission id read after the first save. Unlike the joke action, it stores no optional
     * second record and sets no state.
     */
    protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form) 
            throws SubmissionException {
        
        SubmissionForm submissionForm = (SubmissionForm)form;
        
        ContentSubmission content = new ContentSubmission();
        
        content.setFirstName(submissionForm.getFirstName());
        content.setLastName(submissionForm.getLastName());
        content.setAddress1(submissionForm.getAddress1());
        content.setAddress2(submissionForm.getAddress2());
        content.setCity(submissionForm.getCity());
        content.setCountry(submissionForm.getCountry());
        content.setPostalCode(submissionForm.getPostalCode());
        content.setSubdivision(submissionForm.getSubdivision());
        content.setEmail(submissionForm.getEmailAddress());
        content.setCreatedDate(new Date());        
        content.setPhoneNumber(submissionForm.getPhoneNumber());
        content.setSubmissionTypeId(submissionForm.getSubmissionTypeId());
        content.setOptStatusTransactionId(optStatusTransactionId);
        
        ContentSubmissionManager.saveOrUpdateContentSubmission(content);
        
        SubmissionBody body = new SubmissionBody();
        body.setSubmissionId(content.getSubmissionId());
        body.setBody(submissionForm.getSubmission());
        body.setSequenceNo(0);
        SubmissionBodyManager.save(body);
    }
    
    /**
     * Copies the sweepstakes form into a new SweepsEntry dated now and hands it to the shared
     * SweepsEntryHandler instance.
     */
    protected void saveSweepsSubmission(Integer optStatusTransactionId, SweepsForm form) throws SubmissionException {
        
        SweepsEntry entry = new SweepsEntry();
        
        // A missing or non-numeric entry point id, like the prize id below, throws
        // NumberFormatException here. That happens outside the try, so it is not wrapped in
        // SubmissionException.
        entry.setSweepsEntryPointId(Integer.parseInt(form.getSweepsEntryPointId()));
        entry.setFirstName(form.getFirstName());
        entry.setLastName(form.getLastName());
        entry.setAddress1(form.getAddress1());
        entry.setAddress2(form.getAddress2());
        entry.setCity(form.getCity());
        // Drops the first three characters of the subdivision, e.g. "US-CA" gives "CA"; a shorter
        // or missing code, as from a country without subdivisions, is kept as it is.
        entry.setState(form.getSubdivision() == null || form.getSubdivision().length() < 3 ? form.getSubdivision() : form.getSubdivision().substring(3));
        entry.setCountry(form.getCountry());
        entry.setEmail(form.getEmailAddress());
        entry.setZip(form.getPostalCode());
        entry.setPhone(form.getPhoneNumber());
        entry.setCreateDate(new Date());
        entry.setSweepsPrizeId(Integer.parseInt(form.getSweepsPrizeId()));
        entry.setOptStatusTransactionId(optStatusTransactionId);
        // Every exception from createSweepsEntry, a duplicate included, reaches the caller wrapped
        // in a SubmissionException.
        try {
            SweepsEntryHandler.getInstance().createSweepsEntry(entry);
        }
        catch (DuplicateSweepsEntryException dsee) {
            throw new SubmissionException(dsee);
        }
        catch (Exception e) {
            throw new SubmissionException(e);
        }
                
    }
    
    /**
     * Builds an Address dated now from a SubmissionForm, looking up country and subdivision
     * objects from their codes.
     */
    protected Address buildPostalAddress(AbridgedSubmissionForm form) throws ProfileManagerException {
        SubmissionForm articleForm = (SubmissionForm)form;
        AddressManager addressManager = new AddressManager();
        Address address = new Address();
        address.setAddress1(articleForm.getAddress1());
        address.setAddress2(articleForm.getAddress2());
        address.setCity(articleForm.getCity());
        
        // A null or empty code skips the lookup and leaves that field unset on the Address, so a
        // form without these codes still yields an address.
        if (articleForm.getCountry() != null && !articleForm.getCountry().equals("")) {
            address.setCountry(AddressManager.getCountryForCode(articleForm.getCountry()));
        }
        address.setEffectiveDate(new Date());
        address.setFirstName(articleForm.getFirstName());
        address.setLastName(articleForm.getLastName());
        address.setPostalCode(articleForm.getPostalCode());
        
        if (articleForm.getSubdivision() != null && !articleForm.getSubdivision().equals("")) {
            address.setSubdivision(AddressManager.getSubdivisionForCode(articleForm.getSubdivision()));
        }
        address.setType(addressManager.getAddressType(4));
        return address;
    }
}
