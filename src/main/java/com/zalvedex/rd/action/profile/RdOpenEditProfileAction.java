package com.zalvedex.rd.action.profile;

import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberMarketingAttribute;
import com.zalvedex.rd.form.profile.ProfileForm;
import com.zalvedex.rd.form.profile.RdProfileForm;

import java.util.Iterator;

/**
 * Edit-profile action that maps the RD subscriber attribute into an RdProfileForm.
 */
public class RdOpenEditProfileAction extends OpenEditProfileAction
{
    /**
     * This replaces the parent mapping, so occupation and annual income are not set by this class.
     */
    protected void setMarketingAttributesInForm(ProfileForm profileForm, Member member) {
        
        // The configured form must be an RdProfileForm, or this cast throws ClassCastException.
        RdProfileForm rdProfileForm = (RdProfileForm)profileForm;

        // ---- For each of the member marketing attributes, retrieve the ones
        // that we are interested in ----
        for (Iterator it = member.getMemberMarketingAttributes().iterator(); it.hasNext();) {
            MemberMarketingAttribute mma = (MemberMarketingAttribute)it.next();

            switch (mma.getMemberMarketingAttributeCompositeId().getMarketingAttribute().getMarketingAttributeId()) {
                case RdMarketingAttributeConstants.ATTRIBUTE_ID_RDSUBSCRIBER:
                
                    // ---- Convert the string value to a boolean ----
                    String value = mma.getAttributeValue();
                    // Only the exact lowercase "true" counts as subscribed. A null value throws
                    // NullPointerException.
                    boolean isSubscriber = value.equals("true");
                    
                    // ---- Set the member's RD subscriber ----
                    rdProfileForm.setRdSubscriber(isSubscriber);
                    break;

            }
        }
    }
}
