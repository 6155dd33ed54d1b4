/*
 * Copies the form's subscriber flag into the member's subscriber marketing attribute, updating a
 * matching attribute or else creating and attaching one.
 */
package com.zalvedex.rd.action.profile;

import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberMarketingAttribute;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.form.profile.ProfileForm;
import com.zalvedex.rd.form.profile.RdProfileForm;

import java.util.Iterator;

public class RdUpdateProfileAction extends UpdateProfileAction {
    
    protected void setMemberMarketingAttributes(Member member, ProfileForm form)
        throws ProfileManagerException {

        // Any other ProfileForm type passed in throws ClassCastException here.
        RdProfileForm rdForm = (RdProfileForm)form;
        
        MemberMarketingAttribute iom = null;
        MemberMarketingAttribute dob = null;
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
                    // Kept so the step after the loop knows the attribute exists; if several
                    // match, each gets the value.
                    iom = pr;
                    // The boolean becomes the string "true" or "false".
                    pr.setAttributeValue(String.valueOf(rdForm.isRdSubscriber()));
                    break;
            }
        }

        // Still null only when no attribute had the subscriber id; such a member gets a new one
        // added here.
        if (iom == null) {
            iom = new MemberMarketingAttribute();
            iom.setAttributeValue(String.valueOf(rdForm.isRdSubscriber()));
            iom.setMember(member);
            // Looks up the attribute definition by id through a new MemberManager.
            iom.setMarketingAttribute(new MemberManager().getMarketingAttribute(RdMarketingAttributeConstants.ATTRIBUTE_ID_RDSUBSCRIBER));
            member.addMemberMarketingAttribute(iom);
        }
    }

    /**
     * The empty body replaces the inherited behaviour of this step.
     */
    protected void setMemberInfo(Member member, ProfileForm form) {
    }

}
