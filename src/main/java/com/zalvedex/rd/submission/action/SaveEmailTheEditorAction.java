/*
 * Stores a message-the-editor submission and sends its emails. saveSubmission writes a
 * ContentSubmission row, then a single SubmissionBody linked by the id that first save assigns.
 * sendEmails mails editors with template 1080, then sends the submitter template 1079 under a
 * fixed thank-you subject. buildPostalAddress maps the contact fields onto a profile Address.
 * sendEmails and saveSubmission need an EditorForm, while buildPostalAddress only needs a
 * SubmissionForm.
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
import com.zalvedex.rd.submission.form.EditorForm;
import com.zalvedex.rd.submission.form.SubmissionForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class extends the SaveSubmissionFormAction and will retrieve the relevant
 * information and submit it to the Content Submission table.
 *
 */
public class SaveEmailTheEditorAction extends SaveSubmissionFormAction {

	/**
	 * Subject of the confirmation sent to the submitter, replacing the type-name subject used for
	 * the editors.
	 */
	public static final String SUBMISSION_CONFIRMATION_SUBJECTLINE = 
        "Thank you for your submission";
    
	
	/**
	 * Default Constructor
	 */
	public SaveEmailTheEditorAction()
	{
		super();
	}

	/**
	 * Method to send emails to editor and submitter.
	 * 
	 * @param submissionTypeId: ID of the submission type.
	 * @param form: <code>SubmissionForm</code> object to retrieve 
	 * 		form data to populate placeholders in e.g. the email template.
	 * 
	 * @throws EmailException
	 */
	protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form)
		throws EmailException
	{
		// Throws ClassCastException unless the form is an EditorForm.
		EditorForm editorForm = (EditorForm) form;
		Map params = new HashMap();

		// Stays empty when the type is not found or the lookup throws; the exception is logged as
		// a warning and sending continues.
		String submissionTypeName = "";
		try
		{
			SubmissionType submissionType =
				SubmissionTypeManager.getSubmissionType(new Integer(submissionTypeId));
			submissionTypeName = (submissionType == null) ? "" : submissionType.getName();
		}
		catch (Exception ex)
		{
			LoggerImpl.log(
				LoggerImpl.WARNING,
				this.getClass().getName(),
				"sendEmails(int, SubmissionForm)",
				ex);
		}

		StringBuffer subject = new StringBuffer(submissionTypeName);
		// An empty editor list skips only the editor message; the confirmation below is always
		// attempted.
		List recipients = SubmissionUtils.getEditorEmails(submissionTypeId);

		// send to editor
		if (!recipients.isEmpty())
		{

			// Placeholder keys for template 1080; "state" carries the subdivision and "telephone"
			// the phone number.
			params.put("email", editorForm.getEmailAddress());
			params.put("firstname", editorForm.getFirstName());
			params.put("lastname", editorForm.getLastName());
			params.put("address1", editorForm.getAddress1());
			params.put("address2", editorForm.getAddress2());
			params.put("city", editorForm.getCity());
			params.put("state", editorForm.getSubdivision());
			params.put("country", editorForm.getCountry());
			params.put("postalcode", editorForm.getPostalCode());
			params.put("telephone", editorForm.getPhoneNumber());
			params.put("submission", editorForm.getSubmission());

			// The from address is always the staff address, shown with the submitter's name.
			List froms = new ArrayList();
			// Shows the submitter's quoted full name in front of the fixed staff mailbox, so
			// editors see who wrote while the sender address stays the staff one.
			froms.add(
				"\""
					+ editorForm.getFirstName()
					+ " "
					+ editorForm.getLastName()
					+ "\"<"
					+ "staff@publisher.example"
					+ ">");

			// Replies go to the user who filled out the form.
			List replyTos = new ArrayList();
			// Replying to the editor copy reaches the submitter, e.g. first name A and last name B
			// give "A B" followed by the form's email in angle brackets.
			replyTos.add(
				"\""
					+ editorForm.getFirstName()
					+ " "
					+ editorForm.getLastName()
					+ "\"<"
					+ editorForm.getEmailAddress()
					+ ">");

			SubmissionUtils.sendEmail(
				1080,
				params,
				subject.toString(),
				recipients,
				froms,
				replyTos);
		}

		// send to submitter
		params.clear();
		// The map and list are emptied and reused, so the confirmation gets only the first name
		// and the submitter's address.
		recipients.clear();
		// The subject buffer is cleared before the fixed line is appended; without this the type
		// name would prefix the confirmation subject.
		subject.delete(0, subject.length());

		params.put("firstname", form.getFirstName());

        subject.append(SUBMISSION_CONFIRMATION_SUBJECTLINE);
        
		recipients.add(form.getEmailAddress());

		// Template 1079 goes to the submitter with no sender or reply-to given, leaving those to
		// sendEmail.
		SubmissionUtils.sendEmail(
			1079,
			params,
			subject.toString(),
			recipients,
			null,
			null);
	}

	/**
	 * Method to save <code>SubmissionForm</code>'s submission.
	 * @param optStatusTransactionId optout transaction id
	 * @param form: <code>SubmissionForm</code> object.
	 * 
	 * @throws SubmissionException
	 */
	protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form)
		throws SubmissionException{
		EditorForm editorForm = (EditorForm) form;

		ContentSubmission content = new ContentSubmission();

		// content.
		content.setFirstName(editorForm.getFirstName());
		content.setLastName(editorForm.getLastName());
		content.setAddress1(editorForm.getAddress1());
		content.setAddress2(editorForm.getAddress2());
		content.setCity(editorForm.getCity());
		content.setCountry(editorForm.getCountry());
		content.setPostalCode(editorForm.getPostalCode());
		content.setSubdivision(editorForm.getSubdivision());
		content.setSubmissionTypeId(editorForm.getSubmissionTypeId());
		content.setEmail(editorForm.getEmailAddress());
		content.setCreatedDate(new Date());
		content.setPhoneNumber(editorForm.getPhoneNumber());
		// Stored as passed, null included.
		content.setOptStatusTransactionId(optStatusTransactionId);

		// Must precede the body: this save gives content the submission id used to link the body
		// row.
		ContentSubmissionManager.saveOrUpdateContentSubmission(content);

		// submission body.
		SubmissionBody body = new SubmissionBody();

		body.setSubmissionId(content.getSubmissionId());
		body.setBody(editorForm.getSubmission());
		// The full message is stored as one body row with sequence number 0.
		body.setSequenceNo(0);

		SubmissionBodyManager.save(body);
	}
	
	protected Address buildPostalAddress(AbridgedSubmissionForm form) 
		throws ProfileManagerException 
	{
		// Only SubmissionForm getters are used here, so this method does not require an
		// EditorForm.
		SubmissionForm editorForm = (SubmissionForm) form;
		AddressManager addressManager = new AddressManager();
		
		Address address = new Address();
		address.setAddress1(editorForm.getAddress1());
		address.setAddress2(editorForm.getAddress2());
		address.setCity(editorForm.getCity());
		// Country and subdivision codes from the form are replaced by the objects AddressManager
		// looks up for them.
		address.setCountry(AddressManager.getCountryForCode(editorForm.getCountry()));
		address.setEffectiveDate(new Date());
		address.setFirstName(editorForm.getFirstName());
		address.setLastName(editorForm.getLastName());
		address.setPostalCode(editorForm.getPostalCode());
		address.setSubdivision(
			AddressManager.getSubdivisionForCode(editorForm.getSubdivision()));
	
		// The address type is fetched through an AddressManager instance, while the code lookups
		// above are static.
		address.setType(addressManager.getAddressType(4));
		
		return address;
	}
}
