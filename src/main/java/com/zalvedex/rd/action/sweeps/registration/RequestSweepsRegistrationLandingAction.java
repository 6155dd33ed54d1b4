/*
 * Prepares the registration landing page from the mapping's source id. It loads that source's
 * preference groups into the session and looks up a prepopulation profile when a non-blank epid is
 * sent. It then records whether an epid was given and whether the session profile is a member.
 * Finally it copies the trkid, offerid and sep_id parameters into the session. The public
 * constants name those session keys for other code to read.
 */
package com.zalvedex.rd.action.sweeps.registration;

import com.zalvedex.bean.ProfileBean;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.action.form.ProfileSweepsOfferForm;
import com.zalvedex.util.PrepopulationUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RequestSweepsRegistrationLandingAction extends Action {
	public static final String SESSION_EPID_PROFILE = "epidProfile";
	public static final String SESSION_EPID = "epid";
	public static final String SESSION_HAS_EPID = "hasEpid";
	public static final String SESSION_IS_MEMBER = "isMember";
	public static final String SESSION_TRKID = "trkid";
	public static final String SESSION_OFFER_ID = "offerid";
	public static final String SESSION_SEP_ID = "sep_id";
	
	

public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		ProfileSweepsOfferForm profileForm = (ProfileSweepsOfferForm) actionForm;
		// No positivity check is made here; the parameter must be numeric, or
		// NumberFormatException is thrown before anything is stored.
		Integer sourceId = new Integer(actionMapping.getParameter());
		profileForm.setSourceId(sourceId);

		UserPreferenceFormTool formTool = new UserPreferenceFormTool();
		List prefGroupList = new ArrayList();
		prefGroupList = formTool.loadFormForSource(null, profileForm);
		request.getSession().setAttribute("userPreferenceGroupList", prefGroupList);		
		request.getSession().setAttribute("sourceId", sourceId);
		// Cleared first so a profile from an earlier visit does not survive when this request has
		// no epid or the lookup returns null.
		request.getSession().removeAttribute(SESSION_EPID_PROFILE);
		
		boolean hasEpid = false;

		//check for EPID
		String epid = request.getParameter("epid");
		
		PrepopulationUtils prepPopUtil = new PrepopulationUtils();

		ProfileBean profileBean = null;
		
		if(epid != null && !epid.trim().equals("")){
			
			profileBean = prepPopUtil.getPrepopProfile(epid, sourceId.toString());
			if(profileBean != null){
				request.getSession().setAttribute(SESSION_EPID_PROFILE, profileBean);
			}
			// Set whenever a non-blank epid was sent, even if the lookup returned null, so hasEpid
			// being true does not guarantee an epidProfile attribute.
			hasEpid = true;
		}
		
		request.getSession().setAttribute(SESSION_HAS_EPID, new Boolean(hasEpid));
		
		
		//check that session profile is a member
		boolean isMember = false;
		Profile sessionProfile = (Profile) request.getSession().getAttribute("sessionProfile");
		// False both when no profile is in the session and when the profile is not a member
		// profile.
		if(sessionProfile != null && sessionProfile.isMemberProfile()) isMember = true;
		
		request.getSession().setAttribute(SESSION_IS_MEMBER, new Boolean(isMember));
		
        
		/***********************************************************************
		 * get Tracking ID, offer ID and sep ID
		 **********************************************************************/
		String trkid = "";
	     String offerid = "";
	     String sepId = "";
	     
	     String requestTrkid = request.getParameter("trkid");
	     String requestOfferid = request.getParameter("offerid");
	     String requestSepId = request.getParameter("sep_id");
	     
	     // Missing parameters become empty strings, so these three attributes are never null and
	     // each visit overwrites the previous values; a blank trkid is kept as sent.
	     if(requestTrkid != null){
	    	 trkid = requestTrkid;
	     }
	     
	     if(requestOfferid != null){
	    	 offerid = requestOfferid;
	     }
	     
	     if(requestSepId != null){
	    	 sepId = requestSepId;
	     }
	     
	     request.getSession().setAttribute(SESSION_TRKID, trkid);
		 request.getSession().setAttribute(SESSION_OFFER_ID, offerid);
		 request.getSession().setAttribute(SESSION_SEP_ID, sepId);
	     
	     
	     
		return actionMapping.findForward("success");
	}
	
}
