package com.zalvedex.offerrpersonalization;

import com.zalvedex.offerrpersonalization.bean.SlotLinkParameters;
import com.zalvedex.personalization.AttributeBean;
import com.zalvedex.personalization.bean.MarketingAttributeBean;
import com.zalvedex.personalization.dao.MarketingAttributeManager;
import com.zalvedex.personalization.dao.MarketingAttributeManagerException;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.bean.MarketingAttribute;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberMarketingAttribute;
import com.zalvedex.profile.bean.MemberMarketingAttributeCompositeId;
import com.zalvedex.profile.bean.ValueType;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class OfferUtils {
	
	private static String logName = "com.zalvedex.offerrpersonalization.OfferUtils";
	/**
	 * Marketing attribute id 13 is looked up as the "not logged in" attribute.
	 */
	private static final int NOT_LOGED_IN_ATTRIBUTE = 13;
	
	/**
	 * getMemberAttributes creates a set of <code>AttributeBean</code> objects
	 * and adds them to an ArrayList that is then returned.
	 * The attributes are taken from the member of the given <code>profile</code>;
	 * a null profile yields only the "not logged in" attribute.
	 * @param profile 
	 *
	 * @return ArrayList
	 * 		A list of AttributeBean objects for this particular user. 
	 */
	public static ArrayList getMemberAttributes(Profile profile){
	    ArrayList attributesToMatch = new ArrayList();
		Set memberMarketingAttributeSet = null;
		Iterator it = null;
		AttributeBean attributeBean = null;
		MemberMarketingAttribute memberAttribute = null;
		MarketingAttribute marketingAttribute = null;
		
	    if(profile != null){
	        LoggerImpl.log(LoggerImpl.FINE, logName , "getMemberAttributes()" , "Member profile from session: "+profile);
	      
	            //grab all of the MarketingAttributes for the member
	            //and add them to the list that we return.
	            Member member = profile.getMember();
	            // The profile must have a member with a non-null attribute set, or this throws.
	            memberMarketingAttributeSet = member.getMemberMarketingAttributes();
	            it = memberMarketingAttributeSet.iterator();
	            //Builds AttributeBean objects for the member.
	            MemberMarketingAttributeCompositeId mCompId = null;
	            while (it.hasNext()) {
	                memberAttribute = (MemberMarketingAttribute) it.next();
	                mCompId = memberAttribute.getMemberMarketingAttributeCompositeId();
	                marketingAttribute = mCompId.getMarketingAttribute();
	                attributeBean = new AttributeBean();
	                attributeBean.setAttributeId(marketingAttribute.getMarketingAttributeId());
	                ValueType vType = marketingAttribute.getValueType();
	                attributeBean.setAttributeType(vType.getJavaClassName());
	                attributeBean.setAttributeValue(memberAttribute.getAttributeValue());
	                attributesToMatch.add(attributeBean);
	            }
                //add the "not logged in" attribute for matching purpose.
                attributeBean = getNotLoggedInAttributeBean(); 
                // Logged-in members always get the not-logged-in attribute with "false", added
                // after their own attributes.
                attributeBean.setAttributeValue("false");
                attributesToMatch.add(attributeBean);
	    }else{
	        attributeBean = getNotLoggedInAttributeBean(); 
	        attributeBean.setAttributeValue("true");
	        attributesToMatch.add(attributeBean);
	    }
		return attributesToMatch;
	}
	/**
	 * Gets the "not logged in" attribute bean from the MarketingAttributeManager
	 * @return AttributeBean
	 * returns a fully formated attribute bean for the "not logged in" attribute.
	 */
	private static AttributeBean getNotLoggedInAttributeBean(){
	    AttributeBean attributeBean = new AttributeBean();
        MarketingAttributeManager marketingAttributeManager = new MarketingAttributeManager();
        MarketingAttributeBean marketingAttributeBean = null;
	    try {
            // On a lookup failure this is only logged, so marketingAttributeBean stays null and
            // the next line throws a NullPointerException.
            marketingAttributeBean = marketingAttributeManager.getMarketingAttribute(NOT_LOGED_IN_ATTRIBUTE);
        }
        catch (MarketingAttributeManagerException mame) {
            LoggerImpl.log(LoggerImpl.SEVERE, logName, "getMemberAttributes()", "Failure: " + mame.getMessage());
        }
        attributeBean.setAttributeId(marketingAttributeBean.getMarketingAttributeId());
        attributeBean.setAttributeType(marketingAttributeBean.getValueType().getJavaClassName());
        return attributeBean;
	}
	
	/**
	 * Builds "&name=value" pairs for parameters whose slotId equals the given id, for example
	 * "&a=1&b=2". Values are not URL-encoded, and the order follows the set's iteration order.
	 */
	public static String getSlotLinkParameterQuerString(Set slotLinkParameters, Integer slotId){
	    StringBuffer retString = new StringBuffer("");
	    Iterator it = slotLinkParameters.iterator();
	    SlotLinkParameters s = null;
	    while(it.hasNext()){
	        s = (SlotLinkParameters)it.next();
	        // Null entries are skipped, but a null slotId on an entry still throws.
	        if(s != null && s.getSlotId().compareTo(slotId) == 0){
	            retString.append("&" + s.getParameterName() + "=" + s.getParameterValue());
	        }
	    }
	    return retString.toString();
	}
}
