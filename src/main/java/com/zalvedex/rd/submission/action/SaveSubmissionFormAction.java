/*
 * Base Struts action for submission forms: execute checks the session, records the user's
 * preference choices, files a postal address on the member or non-member profile found by email,
 * then runs the subclass's saveSubmission followed by its sendEmails. Submission failures are
 * mapped to the input page, a duplicate-entry forward or a failure forward. Subclasses supply the
 * three abstract hooks and may override getContentCategoryId and the request-aware sendEmails.
 * Shared helpers copy uploaded files to disk and save a ContentSubmission from a full
 * SubmissionForm.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.NonMemberProfile;
import com.zalvedex.profile.business.AddressHandler;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.profile.dao.NonMemberManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.rd.submission.bean.ContentSubmission;
import com.zalvedex.rd.submission.dao.ContentSubmissionManager;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.rd.submission.form.SubmissionForm;
import com.zalvedex.util.ServerIdentity;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * This action provides common functionality for submission forms.  All submission form actions should
 * be extended from this class
 *
 */
public abstract class SaveSubmissionFormAction extends Action {
	
	/**
	 * Used by subclasses as the From address for editor notifications.
	 */
	protected static final String DEFAULT_STAFF_EMAIL = "staff@mail.example";
	/**
	 * Serves as the byte size of the copy buffers and as the default for uploadFormFile; it does
	 * not cap the file length, since every copy loop reads until end of stream.
	 */
	protected static final int DEFAULT_MAX_UPLOAD_FILE_SIZE = 8192;
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {		
		ActionErrors errors = new ActionErrors();
		
		// A new session cannot hold the trkid, lid or preference group attributes read below, so
		// the user is sent to the timeout page.
		if (isNewSession(request)) {
			return mapping.findForward("timeout");
		}

		AbridgedSubmissionForm abridgedSubmissionForm = (AbridgedSubmissionForm) form;
		// An absent parameter means no box was ticked; setting an empty array makes the form
		// reflect that instead of keeping its prior value.
		if (request.getParameterValues("preferences") == null) {
			abridgedSubmissionForm.setPreferences(new Integer[0]);
		}
		
		// A missing attribute becomes the string "null" through String.valueOf.
		String trackingId = String.valueOf(request.getSession().getAttribute("trkid"));
		int lid = 0;
		// lid stays 0 when the attribute is absent or not a number; the cast requires it to be
		// stored as a String.
		try {
			if (request.getSession().getAttribute("lid") != null) {
			lid = Integer.parseInt((String)request.getSession().getAttribute("lid"));
			}  
		} catch (NumberFormatException nfe) {
			lid = 0;
		}
		
		// save email address in session for future reference
		request.getSession().setAttribute("emailAdd", abridgedSubmissionForm.getEmailAddress());
		Integer optStatusTransactionId = null;
		List groups = null;
		
		// The group list is set by the preference page and removed after a successful save, so a
		// repeated post without it goes to browserBack.
		if ( request.getSession().getAttribute( "userPreferenceGroupList" ) != null ) {
		   groups = (List) request.getSession().getAttribute( "userPreferenceGroupList" );
		}
    	if ( groups != null ) {
    	    // update the profile
			UserPreferenceFormTool upft = new UserPreferenceFormTool();
			// The transaction id from recording preferences is kept in the session and later
			// handed to saveSubmission.
			optStatusTransactionId = new Integer((upft.collectUserPreferences(groups, abridgedSubmissionForm, lid, trackingId)).intValue());
    	    request.getSession().setAttribute( "optStatTransId", optStatusTransactionId );
			// create postal address
    	    MemberManager memberManager = new MemberManager();

			// A member found by this email gets the address directly; otherwise the non-member
			// profile for the email is used.
			Member memberProfile = memberManager.getMemberFromEmailAddress(abridgedSubmissionForm.getEmailAddress());
			//	start	Members
			if (memberProfile != null) {
				Address address = buildPostalAddress (abridgedSubmissionForm);
				address.setMemberProfileId(new Integer(memberProfile.getMemberId()));
				AddressHandler.getInstance().createAddress(address);	
				
			} else{
				//	start non_members condition
				NonMemberManager nonMemberManager = new NonMemberManager();
				NonMemberProfile nonMemberProfile = nonMemberManager.getNonMemberProfileFromEmailAddress(abridgedSubmissionForm.getEmailAddress());
				Address	address = buildPostalAddress(abridgedSubmissionForm);
				address.setNonMemberProfileId(new Integer(nonMemberProfile.getNonMemberProfileId()));
				address.setEffectiveDate(new Date());
				AddressManager addressManager = new AddressManager();
				
				// The address is stored only if the non-member profile does not already have it,
				// so repeat entries with the same address add no rows; the profile update runs
				// either way.
				if(!nonMemberManager.addressAlreadyExistForNonMember(nonMemberProfile, address)) {
					addressManager.createAddress(address);	
				}
				nonMemberManager.updateNonMemberProfile(nonMemberProfile);
				
			}
			
		} else {
		    return mapping.findForward("browserBack");
	    }
		
		// The preference and address writes above are already done and stay in place even if the
		// submission save below fails.
		try {
			saveSubmitAndEmail(request, abridgedSubmissionForm, optStatusTransactionId);
		} catch (SubmissionException ex) {
			// File errors show a global message with the file name on the input page, and
			// duplicate sweepstakes entries get their own forward; any other failure is logged and
			// forwarded to failure. EmailException is not caught and leaves execute.
			if (ex.isFileError()) {
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("submission.fileError", ex.getFileName()));
				saveErrors(request, errors);
				return mapping.getInputForward();
			} else if (ex.isDuplicateSweepsError()) {
				return mapping.findForward("duplicateSweepsEntry");				
			}
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", ex.getCause());
			return mapping.findForward("failure");			
		}
		
		// Clearing the group list makes a resubmission through the browser's back button take the
		// browserBack route.
		request.getSession().removeAttribute("userPreferenceGroupList");		
		// remove the subdivisions from the session
		request.getSession().removeAttribute("subdivisions");
		
		// override the content category breadcrumb when a subclass provides a category
		if ( getContentCategoryId() > 0 ) {
			BreadcrumbUtil.overloadBreadcrumb(getContentCategoryId(), request);
		}
		
	    String splOffer = request.getParameter("Sploffer");
	    // Only the exact value "Yes" leads to the special offers page.
	    if(splOffer != null && splOffer.length() > 0 && splOffer.equals("Yes")) {
	    	return mapping.findForward("toSpecialOffers");
	    }
		return mapping.findForward("success");
	}
	
	/**
	 * Returns the user's epid by looking at emails, and picking
	 * the one with the latest effective date.
	 */
	protected String getEpidFromEmail(Set emails) throws SubmissionException {
		String epid = "";
		
		Iterator it = emails.iterator();
		Email tempEmail = null;
		Email email = null;

		while (it.hasNext()) {

			tempEmail = (Email) it.next();

			if (email == null || tempEmail.getEffectiveDate().after(email.getEffectiveDate())) {
				email = tempEmail;
			}
		}

		epid = email.getEpid();
		return epid;
	}
	
	/**
	 * Saving runs first, so if it throws, no email is sent.
	 */
	protected void saveSubmitAndEmail(HttpServletRequest request, AbridgedSubmissionForm abridgedSubmissionForm, Integer optStatusTransactionId) throws SubmissionException, EmailException {
		saveSubmission(optStatusTransactionId, abridgedSubmissionForm);
		sendEmails(abridgedSubmissionForm.getSubmissionTypeId(), abridgedSubmissionForm, request);
	}
	
	protected void uploadFormFile(FormFile formFile, String path) throws SubmissionException {
		uploadFormFile(formFile, path, DEFAULT_MAX_UPLOAD_FILE_SIZE);
	}
	
	protected void uploadFormFile(FormFile formFile, String path, int maxFileSize) throws SubmissionException {
		uploadFormFile(formFile, path, maxFileSize, false);
	}
	
	/**
	 * A maxFileSize of 0 or less falls back to the default buffer size.
	 */
	protected void uploadFormFile(FormFile formFile, String path, int maxFileSize, boolean pathHasName) throws SubmissionException {
		InputStream stream = null;
		OutputStream fos = null;
		
		if (maxFileSize <= 0) {
			maxFileSize = DEFAULT_MAX_UPLOAD_FILE_SIZE;
		}

		String savePath = path;
		// Without pathHasName the base file name is appended to path, so path must then end with a
		// separator.
		if (!pathHasName) {
			savePath += baseFileName(formFile.getFileName());			
		}

		try {
			// retrieve the file data
			stream = formFile.getInputStream();
			fos = new FileOutputStream(savePath);
			// write the file to the file specified
			byte[] buffer = new byte[maxFileSize];
			int bytesRead = 0;
			while ((bytesRead = stream.read(buffer, 0, maxFileSize)) != -1) {
				fos.write(buffer, 0, bytesRead);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new SubmissionException(ex);
		} finally {
			// Unlike the smile action's own copy, close failures here are logged and rethrown as
			// SubmissionException.
			try {
				fos.close();
			} catch (Exception ex2) {
				ex2.printStackTrace();
				LoggerImpl.log(LoggerImpl.SEVERE, ex2.getMessage());
				throw new SubmissionException(ex2);
			}

			try {
				stream.close();
			} catch (Exception ex2) {
				ex2.printStackTrace();
				LoggerImpl.log(LoggerImpl.SEVERE, ex2.getMessage());
				throw new SubmissionException(ex2);
			}
		}
	}

	/**
	 * Helper routine to save off the contentSubmission information.
	 */
	protected ContentSubmission saveAndGetContentSubmission(SubmissionForm submissionForm) throws SubmissionException {
		ContentSubmission contentSubmission = null;

		try {
			contentSubmission = new ContentSubmission();
			contentSubmission.setFirstName(submissionForm.getFirstName());
			contentSubmission.setLastName(submissionForm.getLastName());
			contentSubmission.setAddress1(submissionForm.getAddress1());
			contentSubmission.setCity(submissionForm.getCity());
			contentSubmission.setCountry(submissionForm.getCountry());
			contentSubmission.setPostalCode(submissionForm.getPostalCode());
			contentSubmission.setSubdivision(submissionForm.getSubdivision());
			contentSubmission.setSubmissionTypeId(submissionForm.getSubmissionTypeId());
			contentSubmission.setEmail(submissionForm.getEmailAddress());
			contentSubmission.setCreatedDate(new Date());
			contentSubmission.setPhoneNumber(submissionForm.getPhoneNumber());
			ContentSubmissionManager.saveOrUpdateContentSubmission(contentSubmission);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerImpl.log(LoggerImpl.SEVERE, e.getMessage());
			throw new SubmissionException(e);
		}
		
		return contentSubmission;
	}
	
	protected abstract void sendEmails(int submissionTypeId, AbridgedSubmissionForm form) throws EmailException;
	
	/**
	 * The default of -1 fails the greater-than-zero test in execute, so the breadcrumb is left
	 * unchanged.
	 */
	protected int getContentCategoryId() {
		return -1;
	}

	/**
	 * execute always calls this overload; subclasses override it when the email needs request
	 * data, and by default it drops the request.
	 */
	protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form, HttpServletRequest req) throws EmailException {
		sendEmails(submissionTypeId, form);		
	}
	
	protected abstract void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form) throws SubmissionException;
	
	protected abstract Address buildPostalAddress(AbridgedSubmissionForm submissionForm) throws ProfileManagerException;
	
	private static String baseFileName(String fileName) {
		if (fileName == null) {
			return null;
		}
		int idx = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		return fileName.substring(idx + 1);
	}

	private boolean isNewSession(HttpServletRequest req) {
		// getSession() creates a session when none exists, so a first request with no session
		// counts as new.
		if (req.getSession().isNew()) {
			return true;
		} else {
			return false;
		}
		
	}
	
	protected String getInstance() {
		String instanceName = "";
		// In production the instance name is the "tomcat" system property up to its first
		// underscore, so "web1_a" gives "web1"; the property must be set and contain an
		// underscore. Elsewhere it is "app".
		if (ServerIdentity.isProduction()) {
			instanceName = System.getProperty("tomcat");
			instanceName = instanceName.substring(0, instanceName.indexOf("_"));
		} else {
			instanceName = "app";
		}
		return instanceName;
	}
}
