/*
 * Handles the contest form post in a fixed order: opt-in choices are recorded and the postal
 * address is stored against the member or non-member profile found by email. Only then is the
 * inherited saveSubmitAndEmail called. The opt-in transaction id from the first step is kept in
 * the session and passed into the save, where the overridden saveSubmission writes a
 * ContentSubmission row and its SubmissionBody. Save failures are turned into Struts forwards: the
 * input page, "duplicateSweepsEntry" or "failure"; otherwise "success".
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.preferencecenter.PreferenceCenterManager;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.NonMemberProfile;
import com.zalvedex.profile.business.AddressHandler;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.profile.dao.NonMemberManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.rd.submission.bean.ContentSubmission;
import com.zalvedex.rd.submission.bean.SubmissionBody;
import com.zalvedex.rd.submission.dao.ContentSubmissionManager;
import com.zalvedex.rd.submission.dao.SubmissionBodyManager;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.rd.submission.form.FordContestSubmissionForm;
import com.zalvedex.rd.submission.form.SubmissionForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * @see org.apache.struts.action.Action
 */

public class SaveFordContestSubmissionAction extends
		SaveSubmissionFormAction {

	public ActionForward execute(
    	ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {

		ActionErrors errors = new ActionErrors();
		// The form must also cast to FordContestSubmissionForm in saveSubmission and to
		// SubmissionForm in buildPostalAddress, so the mapped form class has to be all three
		// types.
		AbridgedSubmissionForm abridgedSubmissionForm = (AbridgedSubmissionForm)form;
		
		String trackingId = null;
		int lid = 0;

		// Browsers omit unchecked boxes, so without this the form could keep an earlier
		// preferences array.
		if (request.getParameterValues("preferences") == null){
			abridgedSubmissionForm.setPreferences(new Integer[0]);
		}
		// If the session has no trkid attribute, String.valueOf yields the text "null", not a null
		// reference.
		trackingId = String.valueOf(request.getSession().getAttribute("trkid"));
		try{
			// A missing or non-numeric lid leaves lid at 0; for example "abc" throws
			// NumberFormatException and is reset to 0.
			if(request.getSession().getAttribute("lid") != null )
				lid = Integer.parseInt((String)request.getSession().getAttribute("lid"));
		}catch(NumberFormatException nfe){
			lid = 0;
		}
		
		// Stored before any save work, so the session holds the address even if a later step
		// fails.
		request.getSession().setAttribute("emailAdd", abridgedSubmissionForm.getEmailAddress());
		//	Gather optin preferences
		Integer optStatusTransactionId = null;
		
		// Preferences and address are handled only when the session holds this list; otherwise
		// optStatusTransactionId stays null into the save.
		List groups = (List)request.getSession().getAttribute("userPreferenceGroupList");
		if(groups != null){
			
			List preferenceNameList = new ArrayList();
			List optList = new ArrayList();
			 PreferenceCenterManager preferenceManager = null;

			//RDOffer
			preferenceNameList.add("RdOffers");
			// The two lists are parallel, with entry i of optList being the value for name i, so
			// RdOffers and ChangeOne both take the single rdOffer answer.
			preferenceNameList.add("ChangeOne");
			
			String strIsPromotable = request.getParameter("rdOffer");
			// Only a case-insensitive "true" opts in; an absent value or text such as "yes" counts
			// as false.
			boolean optRDOffers = strIsPromotable != null && strIsPromotable.equalsIgnoreCase("true");

			if(optRDOffers){
				optList.add(new Boolean(optRDOffers));
				optList.add(new Boolean(optRDOffers));
			}else{
				optList.add(Boolean.FALSE);
				optList.add(Boolean.FALSE);
			}
			
			// Ford Emails
			preferenceNameList.add("FordEmails");
			String optinFordEmails = request.getParameter("fordEmails"); 
			boolean optFordEmails = optinFordEmails != null && optinFordEmails.equalsIgnoreCase("true");
			if(optFordEmails){
				optList.add(new Boolean(optFordEmails));
			}else{
				optList.add(Boolean.FALSE);
			}
			
			preferenceManager = new PreferenceCenterManager();
			
			// Trace: rdOffer=true with fordEmails absent sends names [RdOffers, ChangeOne,
			// FordEmails] with values [true, true, false].
			Long tempOptId = preferenceManager.updateOptPreference(abridgedSubmissionForm.getEmailAddress(), preferenceNameList, optList, trackingId, Integer.valueOf(125), Integer.valueOf(lid));			
			if(tempOptId != null){
				// The Long passes through its decimal text, so it must fit in an int to convert.
				optStatusTransactionId = new Integer(tempOptId.toString());
			}
			
        	// Set even when null, replacing any earlier value in the session.
        	request.getSession().setAttribute("optStatTransId", optStatusTransactionId);
        	
        	/* Save address information in profile if exists for a member else save it to non-member profile
        	 * */
        	MemberManager memberManager = new MemberManager();
			// Whether a member is found by email decides which profile owns the new address.
			Member memberProfile = memberManager.getMemberFromEmailAddress(abridgedSubmissionForm.getEmailAddress());
			Address address = null;
			if (memberProfile != null){				
				address = buildPostalAddress(abridgedSubmissionForm);
				address.setMemberProfileId(new Integer(memberProfile.getMemberId()));
				AddressHandler addressHandler = AddressHandler.getInstance();
				// Member addresses are created with no existence check, unlike the non-member
				// branch below.
				addressHandler.createAddress(address);
			}else{
				NonMemberManager nonMemberManager = new NonMemberManager();
				NonMemberProfile nonMemberProfile = nonMemberManager.getNonMemberProfileFromEmailAddress(abridgedSubmissionForm.getEmailAddress());
				address = buildPostalAddress(abridgedSubmissionForm);
				address.setNonMemberProfileId(new Integer(nonMemberProfile.getNonMemberProfileId()));
				address.setEffectiveDate(new Date());
				AddressManager addressManager = new AddressManager();
				// The address is created only when an equal one is not already recorded for this
				// non-member; the profile is updated either way.
				if (!nonMemberManager.addressAlreadyExistForNonMember(nonMemberProfile, address))
					addressManager.createAddress(address);
				nonMemberManager.updateNonMemberProfile(nonMemberProfile);
			}
		}
		try {
			saveSubmitAndEmail(request, abridgedSubmissionForm, optStatusTransactionId);
		} catch (SubmissionException ex) {
			// A file error re-shows the input page with a global message naming the file; a
			// duplicate sweeps entry gets its own forward; any other failure is logged and sent to
			// "failure".
			if (ex.isFileError()) {
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("submission.fileError", ex.getFileName()));
				saveErrors(request, errors);
				return mapping.getInputForward();
			} else if (ex.isDuplicateSweepsError()) {
				return mapping.findForward("duplicateSweepsEntry");
			} else {
				LoggerImpl.log(LoggerImpl.SEVERE,getClass().getName(),"execute()",ex.getCause());
			}
			return mapping.findForward("failure");
		}

    	// Cleared only on success, so a re-shown or failed form still finds the group list and
    	// subdivisions in the session.
    	request.getSession().removeAttribute("userPreferenceGroupList");
    	request.getSession().removeAttribute("subdivisions");
		// The breadcrumb is overloaded only for a positive category id.
		if (getContentCategoryId() > 0) {
			BreadcrumbUtil.overloadBreadcrumb(getContentCategoryId(), request);
		}
		return mapping.findForward("success");
	}

	protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form) throws EmailException {
		
	}
	
	/**
	 * Copies contact, postal and type fields plus the opt-in id into the header row, then stores
	 * the whole story as one body row with sequence 0.
	 */
	protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form) throws SubmissionException {
		FordContestSubmissionForm submissionForm = (FordContestSubmissionForm)form;
		ContentSubmission content = new ContentSubmission();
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
		ContentSubmissionManager.saveOrUpdateContentSubmission(content);

		SubmissionBody body = new SubmissionBody();
		// The body is linked through the id read back from content after saving, so the header
		// must be saved first.
		body.setSubmissionId(content.getSubmissionId());
		body.setBody(submissionForm.getSubmission());
		body.setSequenceNo(0);
		SubmissionBodyManager.save(body);

	}
	
	//This method builds postal address
	protected Address buildPostalAddress(AbridgedSubmissionForm form) throws ProfileManagerException {
		SubmissionForm submissionForm = (SubmissionForm)form;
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
	
	private boolean isNewSession(HttpServletRequest request){
		if(request.getSession().isNew()){
			return true;
		}else{
			return false;
		}
	}
}
