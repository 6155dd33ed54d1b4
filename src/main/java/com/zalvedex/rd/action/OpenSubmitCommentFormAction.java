/*
 * Prepares the comment submission form for one content item. execute looks the item up by the
 * urlName request parameter, or by the numeric contentId parameter when urlName is absent. When
 * the request carries newSubmission=true, the form is reset from the mapping and filled with email
 * and author name from the session profile. Its subject is then set to the item's browser title.
 * The content is always stored in the request as "content", and the "success" forward is returned.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.action.ProfileActionResources;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;

import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * This Action class is responsible for opening Comment form page.
 */
public class OpenSubmitCommentFormAction extends Action {

    /**
     * Method execute
     * 
     * @param mapping ActionMapping
     * @param form ActionForm
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return ActionForward
     * @throws Exception 
     * @see org.apache.struts.action.Action#execute(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // The cast assumes the mapping configures a DynaActionForm; any other form type throws
        // ClassCastException here.
        DynaActionForm dynaForm = (DynaActionForm) form;
        
        // Content is fetched before the newSubmission check because both the subject default and
        // the request attribute use it; a null result makes the subject line throw
        // NullPointerException on a new submission.
        Content content = this.pullContent(request);

        //Setting default values.
        if (request.getParameter("newSubmission") != null
                && request.getParameter("newSubmission").equals("true")) {
            // Resetting from the mapping clears values the form already held before the profile
            // and subject defaults are written.
            dynaForm.initialize(mapping);
            // This runs after initialize so the profile values are not wiped by the reset.
            this.setProfileData(request, (DynaActionForm) form);
            dynaForm.set("subject", content.getBrowserTitleText());
        }
        
        // This is set for every request, not only new submissions, so the page always has the item
        // to display.
        request.setAttribute("content", content);
        
        return mapping.findForward("success");
    }

    /**
     * With no "sessionProfile" in the session, both form fields are set to empty strings.
     */
    private void setProfileData(HttpServletRequest request, DynaActionForm form) throws NumberFormatException, ProfileException {
        Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
        String emailAddress = "";
        String userName = "";
        if(profile != null) {
            emailAddress = profile.getEmailAddress();
            // The member's emails and the default-type address are consulted only when the profile
            // has no email of its own. When the profile does have one, userName stays empty.
            if(emailAddress == null) {
                //get from Member.
                Set emailSet = profile.getMember().getEmails();
                Email email = null;
                for(Iterator i=emailSet.iterator(); i.hasNext() && emailAddress == null; email=(Email) i.next()); 
                emailAddress = (email != null) ? email.getEmailAddress() : "";
                
                //Use profile manager.
                ProfileManager profileManager = new ProfileManager();
                
                //Get address.
                Address address = profileManager.getAddress(profile, Integer.parseInt(ProfileActionResources.PROFILE_PROPERTIES.getString("application.default.address.type")));
                // The name is built as first name, a space, then last name, for example "Ann" and
                // "Lee" give "Ann Lee"; with no address found it is empty.
                userName = (address != null) ? address.getFirstName() + " " + address.getLastName() : "";
            }
        }
        
        // Both fields are always written, even as empty strings, so the form never keeps stale
        // values for them.
        form.set("email", emailAddress);
        form.set("authorName", userName);
    }

    /**
     * urlName takes precedence; for example ?contentId=42 alone loads content 42. A missing or
     * non-numeric contentId makes Integer.parseInt throw NumberFormatException, which propagates
     * out of execute.
     */
    private Content pullContent(HttpServletRequest request) throws ContentManagerException, NumberFormatException{
        ContentHandler contentHandler = ContentHandler.getInstance();
        Content content = null;
        String urlName = request.getParameter("urlName");
        if(urlName != null){
            content = contentHandler.getContentByUrlName(urlName);
        }else{
            String paramContentId = request.getParameter("contentId");
            int contentId = Integer.parseInt(paramContentId);
            content = contentHandler.getContent(contentId);
            
        }
        
        return content;
    }
}
