/*
 * Saves one preference straight from a request, then sends the browser to a caller-supplied URL.
 * It loads the preference named by preferenceId into the session, reads it back and saves the
 * form's choices with lid 0 and no tracking id. The target is redirectUrl only when isSameHost
 * accepts its host, and otherwise the path of the "success" forward.
 */
package com.zalvedex.profilecenter.action.preferences;

import com.zalvedex.preferences.bean.UserPreferenceGroupMember;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.util.logging.LoggerImpl;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import com.zalvedex.profilecenter.ProfileCenterConstants;

/**
 * Save a single Profile Center preference and redirect to the requested URL.
 */

public class SaveBAFSinglePreferenceAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
    	try{
    		System.out.println("*********************************************************");
    		System.out.println("In BAFSinglePreferenceAction");
    		System.out.println("Request Object: "+request.getQueryString());
    		
    		ProfileCenterCollectionForm preferenceForm = (ProfileCenterCollectionForm)form;
    		
        String epid = request.getParameter("epid");
        String prefrenceId = request.getParameter("preferenceId");
        String sourceId = request.getParameter("sourceId");
        String redirectUrl = request.getParameter("redirectUrl");
        
        System.out.println("EPID: "+epid);
        System.out.println("preference id: "+prefrenceId);
        System.out.println("Source Id: "+sourceId);
        System.out.println("redirect Url: "+redirectUrl);
        System.out.println("Session: "+request.getSession());
        
        if(redirectUrl.indexOf("http://") == -1 && redirectUrl.indexOf("https://") == -1){
        	System.out.println("redirect URL has no protocol is :" + redirectUrl);
        	redirectUrl = "http://" + redirectUrl;
        	System.out.println("redirect URL WITH protocol is :" + redirectUrl);
        }
        
        if (sourceId == null || sourceId.length() == 0) {
        	sourceId = String.valueOf(ProfileCenterConstants.PROFILE_CENTER_SOURCE_ID);
        }
        else {
            if (prefrenceId == null || prefrenceId.length() == 0) {
                request.getSession().setAttribute("userPreference", null);
            }
        }
        UserPreferenceFormTool formTool = new UserPreferenceFormTool();

        // The loaded preference replaces any single preference in the session, and the group list
        // is cleared, so the session holds only this preference. The preference id must parse as
        // an int.
        request.getSession().setAttribute("userPreferenceGroupList", null);
        request.getSession().setAttribute("userPreference", formTool.loadFormForSinglePreference(Integer.parseInt(prefrenceId), epid,preferenceForm));
        
        // A form with no boxes checked sends no "preferences" parameter, so the form is given an
        // empty array instead of keeping whatever it held before.
        if (request.getParameterValues("preferences") == null) {
        	preferenceForm.setPreferences(new Integer[] {});
        }

        UserPreferenceGroupMember preference = (UserPreferenceGroupMember) request.getSession().getAttribute("userPreference");
        UserPreferenceFormTool upft = new UserPreferenceFormTool();
        upft.saveSingleUserPreference(preference, preferenceForm, 0, null);
        ActionForward forward = mapping.findForward("success");
        ActionForward newForward = new ActionForward(); 
        // When the URL's host fails the check, the "success" path is used instead. The forward's
        // redirect flag is kept in either case.
        newForward.setPath(isSameHost(redirectUrl, request) ? redirectUrl : forward.getPath());
        newForward.setRedirect(forward.getRedirect());
        return newForward;
    	}catch (Exception e){
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
            throw e;
        }
    }

    /**
     * This server, or a host under the rd sites' cookie domain (setting "domain" of com.zalvedex.rd.RdCookieBaker).
     */
    private boolean isSameHost(String url, HttpServletRequest request) {
        try {
            String host = new URI(url).getHost();
            String domain = ResourceBundle.getBundle("com.zalvedex.rd.RdCookieBaker").getString("domain");
            // Accepts the request's own server name, or a host equal to or under the domain from
            // the com.zalvedex.rd.RdCookieBaker bundle, ignoring case. Both sides get a leading
            // dot before the suffix test. With domain "example.com", host "shop.example.com"
            // becomes ".shop.example.com", which ends with ".example.com". Host "badexample.com"
            // becomes ".badexample.com", which does not.
            return host != null && (host.equalsIgnoreCase(request.getServerName())
                || ("." + host).toLowerCase().endsWith((domain.startsWith(".") ? domain : "." + domain).toLowerCase()));
        } catch (URISyntaxException | MissingResourceException e) {
            // A URL that cannot be parsed, a missing bundle or a missing key rejects the URL, as
            // does a URL with no host.
            return false;
        }
    }
}
