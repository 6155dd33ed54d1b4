/*
 * Sends the user to the "success" forward's path with a query string built from the logged-in
 * profile's epid, if any, then the "trkid" and "lid" parameters. A new ActionForward carries the
 * built path and copies the configured redirect flag. The session attribute
 * "sessionGoneToProfileCenter" is set before returning.
 */
package com.zalvedex.rd.action;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PrivacyOptionAction extends Action{

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		try {
			Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
			String trkid = request.getParameter("trkid"); //tracking id
			String lid = request.getParameter("lid"); //tracking id
			ActionForward forward = mapping.findForward("success");
			// A fresh forward is built rather than changing the one from the mapping, which is
			// shared configuration.
			ActionForward newForward = new ActionForward();
			
			//profile is logged in
			if (profile != null){
				//get user epid	
				ProfileManager profileManager = new ProfileManager();
				String epid = profileManager.getEmail(profile).getEpid();
				// Passing true makes the tracking ids join with "&" after the epid parameter,
				// which already opened the query.
				newForward.setPath(forward.getPath() + "?epid=" + epid + setTrackingIds(trkid, lid, true));
			} else {
				//user has not logged in - forward to privacy centre anyway
				newForward.setPath(forward.getPath() + setTrackingIds(trkid, lid, false));
			}
			
			newForward.setContextRelative(false);
			// The redirect flag is copied so the new forward is sent the same way the configured
			// one would be.
			newForward.setRedirect(forward.getRedirect());
			request.getSession().setAttribute("sessionGoneToProfileCenter", "");
			return newForward;
		}catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

	/**
	 * For example, trkid "a" and lid "b" with firstParamSet false give "?trkid=a&lid=b"; only lid
	 * "b" with true gives "&lid=b"; both null give an empty string.
	 */
	private String setTrackingIds(String trkid, String lid, boolean firstParamSet){
		StringBuffer trackingParams = new StringBuffer("");
		
		if (trkid != null){
				if (firstParamSet){
					trackingParams.append("&");
				} else {
					trackingParams.append("?");
				}
				
				firstParamSet = true;
				trackingParams.append("trkid=");
				trackingParams.append(trkid);
		}
		
		if (lid != null){
				if (firstParamSet){
					trackingParams.append("&");
				} else {
					trackingParams.append("?");
				}
			
				firstParamSet = true;
				trackingParams.append("lid=");
				trackingParams.append(lid);
		}
		
		return trackingParams.toString();
	}
}
