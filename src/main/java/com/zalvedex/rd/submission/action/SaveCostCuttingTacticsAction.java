/*
 * Stores a cost-cutting submission form and sends its emails. saveSubmission writes a
 * ContentSubmission row, then one SubmissionBody linked by the id that row receives. sendEmails
 * mails the form's details to the type's editors with template 1080, then mails the submitter a
 * confirmation. buildPostalAddress maps the same contact fields onto a profile Address. Each
 * method overrides a hook of SaveSubmissionFormAction and reads only the form it is handed, so no
 * state is kept between calls.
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
import com.zalvedex.rd.submission.form.CostCuttingForm;
import com.zalvedex.rd.submission.form.SubmissionForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class extends the SaveSubmissionFormAction and will retrieve the 
 * relevant information and submit it to the Content Submission table.
 *
 *
 */
public class SaveCostCuttingTacticsAction extends SaveSubmissionFormAction
{

	/**
	 * The Comfirmation Email Template ID
	 */
	private final static int COMFIRMATION_EMAIL = 1422;

	/**
	 * Default Constructor
	 */
	public SaveCostCuttingTacticsAction()
	{
		super();
	}

	/**
	 * Method to send emails to editor and submitter.
	 * 
	 * @param submissionTypeId: ID of the submission type.
	 * @param form: <code>CostCuttingForm</code> object to retrieve 
	 * 		form data to populate placeholders in the email template.
	 * 
	 * @throws EmailException
	 */
	protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form)
		throws EmailException
	{
		// The form must be a CostCuttingForm or this cast throws ClassCastException; only the
		// editor message reads this variable, while the submitter confirmation uses the base
		// form's getters.
		CostCuttingForm costCuttingForm = (CostCuttingForm) form;
		Map params = new HashMap();

		// Starts empty so that a null type or a failed lookup still gives an empty subject; the
		// failure is only logged as a warning and the emails are still sent.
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
		// With no editors registered for this type the list is empty and the editor message is
		// skipped, but the submitter confirmation below still goes out.
		List recipients = SubmissionUtils.getEditorEmails(submissionTypeId);

		// send to editor
		if (!recipients.isEmpty())
		{
			// Keys are the placeholder names template 1080 fills; the subdivision travels as
			// "state" and the phone number as "telephone".
			params.put("email", costCuttingForm.getEmailAddress());
			params.put("firstname", costCuttingForm.getFirstName());
			params.put("lastname", costCuttingForm.getLastName());
			params.put("address1", costCuttingForm.getAddress1());
			params.put("address2", costCuttingForm.getAddress2());
			params.put("city", costCuttingForm.getCity());
			params.put("state", costCuttingForm.getSubdivision());
			params.put("country", costCuttingForm.getCountry());
			params.put("postalcode", costCuttingForm.getPostalCode());
			params.put("telephone", costCuttingForm.getPhoneNumber());
			params.put("submission", costCuttingForm.getSubmission());

			// The from address is always the staff address, shown with the submitter's name.
			List froms = new ArrayList();
			// The display name is the submitter's quoted full name before the fixed staff mailbox,
			// e.g. first name A and last name B give "A B" followed by the staff address in angle
			// brackets.
			froms.add(
				"\""
					+ costCuttingForm.getFirstName()
					+ " "
					+ costCuttingForm.getLastName()
					+ "\"<"
					+ "staff@publisher.example"
					+ ">");

			// Replies go to the user who filled out the form.
			List replyTos = new ArrayList();
			replyTos.add(
				"\""
					+ costCuttingForm.getFirstName()
					+ " "
					+ costCuttingForm.getLastName()
					+ "\"<"
					+ costCuttingForm.getEmailAddress()
					+ ">");

			// The editors receive template 1080 with the type name as subject and the submitter as
			// reply-to.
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
		// The same map and list are emptied and reused, so the confirmation carries only the first
		// name and goes only to the submitter's address.
		recipients.clear();

		params.put("firstname", form.getFirstName());

		recipients.add(form.getEmailAddress());

		// No subject, sender or reply-to is passed; those are left to sendEmail and the
		// COMFIRMATION_EMAIL template.
		SubmissionUtils.sendEmail(COMFIRMATION_EMAIL, params, null, recipients, null, null);
	}

	/**
	 * Method to save <code>SubmissionForm</code>'s submission.
	 * @param optStatusTransactionId optout transaction id
	 * @param form: <code>SubmissionForm</code> object.
	 * 
	 * @throws SubmissionException
	 */
	protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form)
		throws SubmissionException
	{
		// A form of another type makes this cast throw ClassCastException before anything is
		// saved.
		SubmissionForm submissionForm = (SubmissionForm) form;

		ContentSubmission content = new ContentSubmission();

		// content.
		content.setFirstName(submissionForm.getFirstName());
		content.setLastName(submissionForm.getLastName());
		content.setAddress1(submissionForm.getAddress1());
		content.setAddress2(submissionForm.getAddress2());
		content.setCity(submissionForm.getCity());
		content.setCountry(submissionForm.getCountry());
		content.setPostalCode(submissionForm.getPostalCode());
		content.setSubdivision(submissionForm.getSubdivision());
		content.setSubmissionTypeId(submissionForm.getSubmissionTypeId());
		content.setEmail(submissionForm.getEmailAddress());
		content.setCreatedDate(new Date());
		content.setPhoneNumber(submissionForm.getPhoneNumber());
		content.setOptStatusTransactionId(optStatusTransactionId);

		// This save must come first: it gives content the submission id that links the body row
		// below to it.
		ContentSubmissionManager.saveOrUpdateContentSubmission(content);

		// submission body.
		SubmissionBody body = new SubmissionBody();

		body.setSubmissionId(content.getSubmissionId());
		body.setBody(submissionForm.getSubmission());
		// The whole submission text goes into a single body row with sequence number 0.
		body.setSequenceNo(0);

		SubmissionBodyManager.save(body);

	}
	
	protected Address buildPostalAddress(AbridgedSubmissionForm form) 
		throws ProfileManagerException 
	{
		SubmissionForm articleForm = (SubmissionForm) form;
		AddressManager addressManager = new AddressManager();
		
		Address address = new Address();
		address.setAddress1(articleForm.getAddress1());
		address.setAddress2(articleForm.getAddress2());
		address.setCity(articleForm.getCity());
		// Country and subdivision are stored as objects looked up from the form's codes, not as
		// the raw codes.
		address.setCountry(AddressManager.getCountryForCode(articleForm.getCountry()));
		address.setEffectiveDate(new Date());
		address.setFirstName(articleForm.getFirstName());
		address.setLastName(articleForm.getLastName());
		address.setPostalCode(articleForm.getPostalCode());
		address.setSubdivision(
			AddressManager.getSubdivisionForCode(articleForm.getSubdivision()));
	
		// The type comes through an AddressManager instance, unlike the static code lookups above.
		address.setType(addressManager.getAddressType(4));
		
		return address;
	}
}
