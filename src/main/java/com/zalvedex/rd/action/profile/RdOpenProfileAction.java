package com.zalvedex.rd.action.profile;

import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberMarketingAttribute;
import com.zalvedex.rd.form.profile.ProfileForm;
import com.zalvedex.rd.form.profile.RdProfileForm;

import java.util.Iterator;

//========================================================================
/**
 * Custom OpenProfileAction to add property specific code to setup data in form.
 * 
 *
 */
public class RdOpenProfileAction extends OpenProfileAction {
    
    //====================================================================
    /**
     * @see OpenProfileAction#setMarketingAttributesInForm(ProfileForm, Member)
     */
    protected void  setMarketingAttributesInForm(ProfileForm form, Member member) {
        
        // Get the rd custom form.
        RdProfileForm rdForm = (RdProfileForm)form;
        
        // Loop through the attributes and set the custom form fields.
        for(Iterator it = member.getMemberMarketingAttributes().iterator(); it.hasNext();) {
            // Only the subscriber attribute is copied to the form; attributes with any other ID
            // fall through the switch untouched.
            MemberMarketingAttribute attribute = (MemberMarketingAttribute)it.next();
            switch(attribute.getMemberMarketingAttributeCompositeId().getMarketingAttribute().getMarketingAttributeId()) {
            // RD subscriber attribute.
            case RdMarketingAttributeConstants.ATTRIBUTE_ID_RDSUBSCRIBER:
                // Boolean.parseBoolean ignores case and gives false for null or any other text, so
                // a missing value shows as not subscribed.
                rdForm.setRdSubscriber(Boolean.parseBoolean(attribute.getAttributeValue()));
                break;
            }
        }
    }


}
