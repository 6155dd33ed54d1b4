package com.zalvedex.rdmx.action;

import com.zalvedex.content.bean.UserComment;
import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.preferences.business.UserPreferenceForm;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.DuplicateEmailException;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rdmx.RdMxConstants;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.util.messagechecker.MessageValidationException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Saves a comment through the parent, then the user's preferences, and redirects to the content
 * page on success.
 */
public class SubmitCommentAction extends
        com.zalvedex.rd.action.SubmitCommentAction {

    @Override
    public ActionForward execute(final ActionMapping mapping,
            final ActionForm form, final HttpServletRequest request,
            final HttpServletResponse response) throws Exception {
        try {
            DynaActionForm dynaForm = (DynaActionForm) form;
            // Marks the comment as not edited before the parent saves it.
            dynaForm.set("edited", new Boolean(false));
            
            // save the user's comment first
            ActionForward forward = super.execute(mapping, dynaForm, request, response);
    
            // save applicable preferences if the comment was submitted
            UserPreferenceForm userPreferencesForm = (UserPreferenceForm) form;        
            // Preferences are saved only when the parent reported success and the request was not
            // cancelled; other forwards are returned unchanged.
            if (!isCancelled(request) && forward.getName().equals(RdMxConstants.ACTION_SUCCESS)) {
                collectUserPreferences(request, userPreferencesForm);
                forward = mapping.findForward(RdMxConstants.ACTION_SUCCESS);
                // Appends contentId to the success path, e.g. "/story.do?id=" with contentId 42
                // gives "/story.do?id=42".
                forward = new ActionForward(forward.getPath() + dynaForm.get("contentId"),
                        forward.getRedirect());                
            }
    
            return forward;
        }
        catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                    "execute()", e);
            throw e;
        }
    }

    /**
     * Saves the user's preference selections, using the tracking values
     * stored in the session.
     * 
     * @param request
     * @param userPreferencesForm
     * @throws PreferenceException
     * @throws ProfileManagerException
     * @throws DuplicateEmailException
     * @throws ProfileException
     */
    private void collectUserPreferences(HttpServletRequest request,
            UserPreferenceForm userPreferencesForm) throws PreferenceException,
            ProfileManagerException, DuplicateEmailException, ProfileException {

        // extract trkid
        Object sessionTrackingValue = (String) request.getSession().getAttribute("trkid");
        // trkid stays null when the session has none.
        String trkId = null;
        if (sessionTrackingValue != null) {
            trkId = (String) sessionTrackingValue;
        }
         
        // extract lid
        int lid = 0;
        // A missing lid stays 0; a non-numeric one throws NumberFormatException.
        sessionTrackingValue = (String) request.getSession().getAttribute("lid");
        if (sessionTrackingValue != null) {
            lid = Integer.parseInt((String) sessionTrackingValue);
        }

        UserPreferenceFormTool upft = new UserPreferenceFormTool();
        // Set by OpenSubmitCommentFormAction; null if that action did not run in this session.
        List groups = (List) request.getSession().getAttribute("userPreferenceGroupList");
        Long optStatTransId = upft.saveUserPreferences(groups, userPreferencesForm, lid, trkId);
        // Stored as a String only when the save returned a transaction id.
        if (optStatTransId != null) {
            // keep optStatTransId in the session for later use
            request.getSession().setAttribute("optStatTransId", optStatTransId.toString());
        }
    }

    /**
     * Spam checking is disabled; no message is treated as spam.
     * 
     * @param request - HttpServletRequest
     * @param comment - UserComment
     * @throws MessageValidationException
     */
    @Override
    protected boolean isSpamMessage(final HttpServletRequest request, UserComment comment)
            throws MessageValidationException {
        // Always false.
        return false;
    }
    
    /**
     * Inappropriate-content checking is disabled; no message is rejected.
     * 
     * @param request
     * @param badWords
     * @param comment
     * @return always false
     */
    @Override
    protected boolean isInappropriateMessage(final HttpServletRequest request,
            List badWords, UserComment comment) {
        return false;
    }

}
