package com.zalvedex.rd.action.profile;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.action.SavePurchaseAddressAction;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.rd.RdCookieBaker;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

//========================================================================
/**
 * Custom SavePurchaseAddressAction that checks the session and token and bakes cookies after saving.
 * 
 *
 */
public class RdSavePurchaseAddressAction extends SavePurchaseAddressAction {
    
    //====================================================================
    /**
     * @see com.zalvedex.profile.action.SavePurchaseAddressAction#execute(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        
        // Get the session and check if it is new.
        HttpSession session = request.getSession();
        // A new session means sessionProfile and the earlier form state are gone, so nothing is
        // saved and the timeout forward is used.
        if (session.isNew()) {
            return mapping.findForward("timeout");
        }
        
        // Check if this is a duplicate form submission.
        if (!isTokenValid(request)) {
            // Forward to diplay view with appropiate error forward.
            return mapping.findForward("failure");
        }
        
        // The purchase address is saved only after both checks pass, and cookies are baked from
        // the session profile afterwards.
        ActionForward forward = super.execute(mapping, form, request, response);

        // Get the current Profile.
        Profile profile = (Profile)request.getSession().getAttribute("sessionProfile");
        
        // Bake Cookies with Member info.
        bakeCookies(profile,request,response);
        
        // Whatever forward the base action chose is returned; an exception from super.execute
        // skips the cookie step.
        return forward;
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
