/*
 * Declares to the JSP container the scripting variables a tag body can use: offerToDisplay typed
 * as Offer, and offerTargetURL, offerImageURL, offerMiniImageURL and offerName typed as String,
 * which are the same names DisplayOfferTag stores as page attributes. The true flag declares each
 * one as a new variable. NESTED limits each variable to the tag body.
 */
package com.zalvedex.offerrpersonalization.tags;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class DisplayOfferTagExtraInfo extends TagExtraInfo {

    /**
     * Method getVariableInfo
     * 
     * @param data
     * @return VariableInfo[]
     */
    public VariableInfo[] getVariableInfo(TagData data) {
        // scripting variables definitions/defaults
        return new VariableInfo[] {
            new VariableInfo(
                "offerToDisplay",
                "com.zalvedex.offerrpersonalization.bean.Offer",
                true,
                VariableInfo.NESTED),
            new VariableInfo(
                "offerTargetURL",
                "java.lang.String",
                true,
                VariableInfo.NESTED)
            ,
            new VariableInfo(
                "offerImageURL",
                "java.lang.String",
                true,
                VariableInfo.NESTED),
            new VariableInfo(
                "offerMiniImageURL",
                "java.lang.String",
                true,
                VariableInfo.NESTED),
                new VariableInfo(
                "offerName",
                "java.lang.String",
                true,
                VariableInfo.NESTED),
        };
    }

}
