/*
 * Loads a user-info form through the inherited loader, then overlays the subscriber flag taken
 * from the member's marketing attributes. Only an attribute whose ID matches the subscriber
 * constant is read; every other attribute is skipped.
 */
package com.zalvedex.rd.action.profile;

import com.zalvedex.profile.action.OpenUserInfoAction;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberMarketingAttribute;
import com.zalvedex.rd.form.profile.RdProfileUserInfoForm;

import java.util.Iterator;

import org.apache.struts.action.ActionForm;

public class RdOpenUserInfoAction extends OpenUserInfoAction {

    @Override
    protected void loadForm(ActionForm actionForm, Member member, Email email) {
        // The parent fills the standard fields first, so the subscriber flag set next takes
        // precedence over anything the parent wrote.
        super.loadForm(actionForm, member, email);
        setMarketingAttributesInForm(actionForm, member);        
    }
    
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
                // Exact, case-sensitive match: a stored "true" sets the flag, while "TRUE", "yes"
                // or any other text clears it.
                boolean isRdSubscriber = deCodedStr.equals("true");
                rdForm.setRdSubscriber(isRdSubscriber);
                break;
               
            }
        }
    }
}
