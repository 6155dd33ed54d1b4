/*
 * Saves an ask-the-expert question that needs only a first name, an email address and the question
 * text. saveSubmission stores these as a ContentSubmission plus one SubmissionBody.
 * buildPostalAddress returns a minimal unsaved Address holding the first name. sendEmails sends a
 * notice to the editor list when one exists, then always sends a thank-you to the submitter. The
 * map, recipient list and subject buffer are shared between the two messages and reset between
 * them.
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
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SaveAskTheExpertAction is responsible for saving the Submission Form information
 * to the Database
 *
 */
public class SaveAskTheExpertAction extends SaveSubmissionFormAction {

    /**
     * Uses only the base form type, so no cast is needed. Both names in the address strings use
     * the first name alone.
     */
    protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm subForm) throws EmailException {
        Map params = new HashMap();
        String subTypeName = "";
        try {
        	SubmissionType submissionType = SubmissionTypeManager.getSubmissionType(new Integer(submissionTypeId));
        	subTypeName = (submissionType == null) ? "" : submissionType.getName();
        } catch (Exception e) {
        	LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "sendEmails(int, SubmissionForm)", e);
        }
        // The editor subject is the bare type name, or "" if the lookup threw or found nothing.
        StringBuffer subject = new StringBuffer(subTypeName);
        //Get editorEmails
        List tos = SubmissionUtils.getEditorEmails(submissionTypeId);

        if (!tos.isEmpty()) {
        	params.put("email", subForm.getEmailAddress());
        	params.put("firstname", subForm.getFirstName());
        	params.put("submission", subForm.getSubmission());

        	List froms = new ArrayList();
        	// From shows the submitter's first name over the staff mailbox, and Reply-To goes to
        	// the submitter.
        	froms.add("\""+ displayName(subForm.getFirstName()) +"\"<" + "staff@publisher.example"+ ">");

        	List replyTos = new ArrayList();
        	replyTos.add("\"" + displayName(subForm.getFirstName()) + "\"<" + mailAddress(subForm.getEmailAddress()) + ">");

        	SubmissionUtils.sendEmail(1080 , params, subject.toString(), tos, froms, replyTos);
        }

        // The map, the list from getEditorEmails and the subject are all emptied, so the thank-you
        // reuses them without carrying editor data.
        params.clear();
        tos.clear();
        subject.delete(0, subject.length());
        //send confirmation email to the submitter
        params.put("firstname", subForm.getFirstName());

        // These appends sit outside the try, so the subject always starts "Thank you for your
        // submission to ", even when the type lookup failed.
        subject.append("Thank you for your submission to ");
        subject.append(subTypeName);

        tos.add(mailAddress(subForm.getEmailAddress()));

        // Null From and Reply-To are passed for the thank-you, leaving the sender to
        // SubmissionUtils.
        SubmissionUtils.sendEmail(1079 , params, subject.toString(), tos, null, null);
    }

       	/**
        * Saves form submission to the database
        * @param subForm
        */
	protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm subForm) throws SubmissionException {

		//Save the submission
        ContentSubmission subBean = new ContentSubmission();
        subBean.setFirstName(subForm.getFirstName());
        subBean.setSubmissionTypeId(subForm.getSubmissionTypeId());
        subBean.setEmail(subForm.getEmailAddress());
        subBean.setCreatedDate(new Date());
        subBean.setOptStatusTransactionId(optStatusTransactionId);

        // The body's submission id is read from subBean after this save, so the save must precede
        // it.
        ContentSubmissionManager.saveOrUpdateContentSubmission(subBean);

        SubmissionBody body = new SubmissionBody();
        body.setSubmissionId(subBean.getSubmissionId());
        body.setBody(subForm.getSubmission());
        body.setSequenceNo(0);

        SubmissionBodyManager.save(body);
    }

	/**
	 * Sets only the effective date, the first name and the address type. No street, city or
	 * country is copied.
	 */
	protected Address buildPostalAddress(AbridgedSubmissionForm _f) throws ProfileManagerException {
        AddressManager addMgr = new AddressManager();

        Address _addr = new Address();

        // store the personal address block address
        _addr.setEffectiveDate(new Date());
        _addr.setFirstName(_f.getFirstName());
        _addr.setType(addMgr.getAddressType(4));

        return _addr;
    }

    /**
     * Strips line breaks, then escapes backslashes before quotes. For example, a"b\c becomes
     * a\"b\\c.
     */
    private static String displayName(String value) {
        if (value == null) {
            return null;
        }
        return value.replaceAll("[\\r\\n]", "").replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Strips CR, LF, < and > so the address cannot escape its brackets or add a header line.
     */
    private static String mailAddress(String value) {
        if (value == null) {
            return null;
        }
        return value.replaceAll("[\\r\\n<>]", "");
    }
}
