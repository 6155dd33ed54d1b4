/*
 * Saves a family story submission through an upload path. saveSubmitAndEmail is overridden to call
 * only saveUploadSubmission, so that path calls neither the empty saveSubmission nor either email
 * hook. The upload save writes a ContentSubmission with name, phone, email, type and optional
 * opt-in id, then one SubmissionBody holding the story. buildPostalAddress maps the form's postal
 * fields to an Address.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.submission.bean.ContentSubmission;
import com.zalvedex.rd.submission.bean.SubmissionBody;
import com.zalvedex.rd.submission.dao.ContentSubmissionManager;
import com.zalvedex.rd.submission.dao.SubmissionBodyManager;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.rd.submission.form.FunniestFamilyStoriesForm;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class SaveFunniestFamilyStoriesSubmissionAction extends SaveSubmissionFormAction {

	protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form) throws EmailException {
		
	}
	
	protected void sendUploadEmails(int submissionTypeId, AbridgedSubmissionForm form, String path) throws EmailException {
		
	}
	
	protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form) throws SubmissionException {
		
	}
	
	/**
	 * The form must be a FunniestFamilyStoriesForm; unlike the contest action, postal fields are
	 * not copied into the submission row, only into an Address by buildPostalAddress.
	 */
	protected void saveUploadSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form, HttpServletRequest request) throws SubmissionException {
		FunniestFamilyStoriesForm submissionForm = (FunniestFamilyStoriesForm)form;
		ContentSubmission content = new ContentSubmission();
		content.setFirstName(submissionForm.getFirstName());
		content.setLastName(submissionForm.getLastName());		
		content.setSubmissionTypeId(submissionForm.getSubmissionTypeId());
		content.setEmail(submissionForm.getEmailAddress());
		content.setCreatedDate(new Date());
		content.setPhoneNumber(submissionForm.getPhoneNumber());
		// The opt-in id is set only when a transaction exists, leaving the bean's own default
		// otherwise.
		if(optStatusTransactionId != null){
			content.setOptStatusTransactionId(optStatusTransactionId);	
		}		
		ContentSubmissionManager.saveOrUpdateContentSubmission(content);

		SubmissionBody body = new SubmissionBody();
		// Uses the id read back after saveOrUpdateContentSubmission, so the header save must come
		// first.
		body.setSubmissionId(content.getSubmissionId());
		body.setBody(submissionForm.getSubmission());
		body.setSequenceNo(0);
		SubmissionBodyManager.save(body);
	}
	
	/**
	 * Replacing the inherited method sends the caller's opt-in id straight to the upload save,
	 * with no email step.
	 */
	protected void saveSubmitAndEmail(HttpServletRequest request, AbridgedSubmissionForm abridgedSubmissionForm, Integer optStatusTransactionId) throws SubmissionException, EmailException {
		saveUploadSubmission(optStatusTransactionId, abridgedSubmissionForm, request);
	}
	
	//This method builds postal address
	protected Address buildPostalAddress(AbridgedSubmissionForm form) throws ProfileManagerException {
		// Casts to FunniestFamilyStoriesForm rather than SubmissionForm; resolution of fields is
		// otherwise the same, including getAddressType(4).
		FunniestFamilyStoriesForm submissionForm = (FunniestFamilyStoriesForm)form;
		AddressManager addressManager = new AddressManager();
		Address address = new Address();
		address.setAddress1(submissionForm.getAddress1());
		address.setAddress2(submissionForm.getAddress2());
		address.setCity(submissionForm.getCity());
		address.setCountry(AddressManager.getCountryForCode(submissionForm.getCountry()));
		address.setEffectiveDate(new Date());
		address.setFirstName(submissionForm.getFirstName());
		address.setLastName(submissionForm.getLastName());
		address.setPostalCode(submissionForm.getPostalCode());
		address.setSubdivision(AddressManager.getSubdivisionForCode(submissionForm.getSubdivision()));
		address.setType(addressManager.getAddressType(4));
		
		return address;
	}
}
