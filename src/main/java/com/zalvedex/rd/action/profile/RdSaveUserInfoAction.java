package com.zalvedex.rd.action.profile;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.action.SaveUserInfoAction;
import com.zalvedex.profile.action.form.ProfileUserInfoForm;
import com.zalvedex.profile.bean.MarketingAttribute;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberMarketingAttribute;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.RdCookieBaker;
import com.zalvedex.rd.form.profile.RdProfileUserInfoForm;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

//========================================================================
/**
 * Overriding default logic perform security checks and bake cookies.
 * 
 *
 */
public class RdSaveUserInfoAction extends SaveUserInfoAction {
    
    //====================================================================
    /**
     * Constants
     */
    private static final String ATTRIBUTE_ISRDSUBSCRIBER = "isAnRDSubscriber";
    
    
    //====================================================================
    /**
     * @see com.zalvedex.profile.action.SaveUserInfoAction#execute(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        
        // Get the session and check if it is new.
        HttpSession session = request.getSession();
        // A new session has no sessionProfile to update, so the timeout forward is returned before
        // any save.
        if (session.isNew()) {
            return mapping.findForward("timeout");
        }
        
        // Check if this is a duplicate form submission.
        if (!isTokenValid(request)) {
            // Forward to diplay view with appropiate error forward.
            return mapping.findForward("failure");
        }
        
        // Get the current Profile.
        Profile profile = (Profile)request.getSession().getAttribute("sessionProfile");

        // Execute the process.
        ActionForward forward = super.execute(mapping, form, request, response);

        // Bake Cookies with Member info.
        bakeCookies(profile,request,response);
                
        // The profile is read from the session before the save and cookies are baked from it
        // afterwards; if the save throws, no cookies are baked.
        return forward;
        
    }
    
    // Use this override method to trigger any update to the forum if the email has changed.
    protected void communityServerEmailUpdate(String username,String previousEmail,String newEmail) {
        // This is not required for this property.
        return;
    }
   
    
    
    //====================================================================
    /**
     * @see com.zalvedex.profile.action.SaveUserInfoAction#setMemberMarketingAttributes(com.zalvedex.profile.bean.Member, ProfileUserInfoForm)
     */
    protected void setMemberMarketingAttributes(Member member, ProfileUserInfoForm form)
        throws ProfileManagerException {

        // The form must be an RdProfileUserInfoForm or the cast throws ClassCastException.
        RdProfileUserInfoForm rdForm = (RdProfileUserInfoForm)form;
        
        // Records whether the member already has the subscriber attribute, so a new one is added
        // only when none exists and never twice.
        boolean foundIsSubscriber = false;
        // Loop through the attributes of the member and set the vlaues based on the custom form fields.
        for(Iterator marketingAttributesIt = member
                .getMemberMarketingAttributes().iterator(); marketingAttributesIt
                .hasNext();) {

            MemberMarketingAttribute pr = (MemberMarketingAttribute) marketingAttributesIt
                    .next();
            switch (pr.getMemberMarketingAttributeCompositeId()
                            .getMarketingAttribute().getMarketingAttributeId()) {
                // RD subscriber attribute.
                case RdMarketingAttributeConstants.ATTRIBUTE_ID_RDSUBSCRIBER:
                    // Boolean.toString stores "true" or "false", the form the open and view
                    // actions read back.
                    pr.setAttributeValue(rdForm.getRdSubscriber().toString());
                    foundIsSubscriber = true;
                    break;
            }
        }
        
        // The manager is used only to look up the attribute definition when the member has none.
        MemberManager memberManager = new MemberManager();
                
        if(!foundIsSubscriber) {
            
            MemberMarketingAttribute isRDSubscriberAttribute = new MemberMarketingAttribute();
            // The new attribute is looked up by the name "isAnRDSubscriber", not by the
            // ATTRIBUTE_ID_RDSUBSCRIBER ID the loop matches on.
            MarketingAttribute ma = memberManager.getMarketingAttribute(ATTRIBUTE_ISRDSUBSCRIBER);
            isRDSubscriberAttribute.setAttributeValue(rdForm.getRdSubscriber().toString());
            isRDSubscriberAttribute.setMember(member);
            isRDSubscriberAttribute.setMarketingAttribute(ma);
            // The attribute is linked both ways: it points to the member and is added to the
            // member's collection.
            member.addMemberMarketingAttribute(isRDSubscriberAttribute);
            
        }
        
    }
    //======================================================================================
    /**
     * Bakes the common cookies for the profile's member.
     */
    protected void bakeCookies(Profile profile, HttpServletRequest request, HttpServletResponse response) {
        
        // Get the Member.
        Member member = profile.getMember();
        
        // Get the Member and call bake cookie batch.
        RdCookieBaker.bakeCommonCookieBatch(member, request, response);
    }
}
