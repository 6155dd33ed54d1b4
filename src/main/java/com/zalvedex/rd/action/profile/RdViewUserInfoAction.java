package com.zalvedex.rd.action.profile;

import com.zalvedex.profile.action.ViewUserInfoAction;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberMarketingAttribute;
import com.zalvedex.rd.form.profile.RdProfileUserInfoForm;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

//========================================================================
/**
 * Enagure that the data is setup correctly and propertly for the specific property.
 * 
 *
 */
public class RdViewUserInfoAction extends ViewUserInfoAction {

    //=======================================================================
    /**
     * Constants
     */
    private static final String NEED_UPDATE_ATTRIBUTE = "needUpdate";
    
    
    //====================================================================
    /**
     * @see com.zalvedex.profile.action.ViewUserInfoAction#execute(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        // Set Values for Foreign Site Redirect
        setForeignSiteRedirectionValues(request);
        
        // Call the super.
        return super.execute(mapping, form, request, response);
    }
    

    /**
     * @see com.zalvedex.profile.action.ViewUserInfoAction#loadForm(ActionForm, Member, Email)
     */
    protected void loadForm(ActionForm actionForm, Member member, Email email) {
        // The base fields are loaded first; the subscriber flag is then set on the same form.
        super.loadForm(actionForm, member, email);
        setMarketingAttributesInForm(actionForm, member);
    }
    
    /**
     * Sets the custom form fields from the member's marketing attributes.
     * 
     * @param actionForm
     * @param member
     */
    protected void setMarketingAttributesInForm(ActionForm actionForm, Member member) {
        
        // Get the rd custom form.
        RdProfileUserInfoForm rdForm = (RdProfileUserInfoForm)actionForm;
        
        // Loop through the attributes and set the custom form fields.
        for(Iterator it = member.getMemberMarketingAttributes().iterator(); it.hasNext();) {
            MemberMarketingAttribute attribute = (MemberMarketingAttribute)it.next();
            switch(attribute.getMemberMarketingAttributeCompositeId().getMarketingAttribute().getMarketingAttributeId()) {
            // RD subscriber attribute.
            case RdMarketingAttributeConstants.ATTRIBUTE_ID_RDSUBSCRIBER:
                String deCodedStr = attribute.getAttributeValue();
                // Only the exact lower-case "true" sets the flag; any other text clears it.
                boolean isRdSubscriber = deCodedStr.equals("true");
                rdForm.setRdSubscriber(isRdSubscriber);
                break;
               
            }
        }
    }
    
    //======================================================================================
    /** 
     * Get the parameters destinationPage and noNeedUpdate. Sets up the necessary
     * session values for redirect back to other site.
     * 
     * @param request
     */
    private void setForeignSiteRedirectionValues(HttpServletRequest request) {
        
        // Get the destinationPage parameter from the request.
        String preRedirectRequestURL = request.getParameter("destinationPage");
        // Without destinationPage, a preRedirectRequestURL already in the session is kept, not
        // cleared.
        if(preRedirectRequestURL != null) {
            request.getSession().setAttribute("preRedirectRequestURL", preRedirectRequestURL);
        }
        
        // Get the paramter for the noNeedUpdate parameter which is setup incase there is no update required back to the external site.
        String noNeedUpdate = request.getParameter("noNeedUpdate");
        // needUpdate is true only when destinationPage is given and noNeedUpdate is absent or
        // blank; for example destinationPage=x with noNeedUpdate=1 gives false, and no
        // destinationPage always gives false.
        if(preRedirectRequestURL != null && (noNeedUpdate == null || noNeedUpdate.trim().equals(""))) {
            request.getSession().setAttribute(NEED_UPDATE_ATTRIBUTE, Boolean.TRUE);
        } else {
            // The attribute is written on every request, so a TRUE left from an earlier visit is
            // replaced.
            request.getSession().setAttribute(NEED_UPDATE_ATTRIBUTE, Boolean.FALSE);
        }
    }

}
