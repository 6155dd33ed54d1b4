/*
 * Holds a link's URL, type, name and description together with its parameter sets, plus a query
 * string built from those parameters. setLinkParameter stores the set and at once rebuilds
 * queryString through generateQueryString, so the string follows the latest set. setQueryString
 * can overwrite it afterwards, and slotLinkParameter has no effect on it.
 */
package com.zalvedex.offerrpersonalization.bean;

import com.zalvedex.bean.BaseBean;

import java.util.Iterator;
import java.util.Set;

public class Link extends BaseBean {
    private int linkId;
    private String linkUrl = null;
    private int linkType;
    private String linkName = null;
    private String linkDescription = null;
    private Set linkParameter = null;
    private Set slotLinkParameter = null;
    private int sourceId;
    private String queryString = null;
    
    public Link() {
    }
    
    public String getLinkDescription() {
        return linkDescription;
    }

    public int getLinkId() {
        return linkId;
    }

    public String getLinkName() {
        return linkName;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setLinkDescription(String linkDescription) {
        this.linkDescription = linkDescription;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * @return Returns the linkParameter.
     */
    public Set getLinkParameter() {
        return linkParameter;
    }

    /**
     * @param linkParameter
     *            The linkParameter to set.
     */
    public void setLinkParameter(Set linkParameter) {
        // A null set throws NullPointerException inside generateQueryString, after this field has
        // already been assigned.
        this.linkParameter = linkParameter;
        
        setQueryString(generateQueryString());
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }
    
    /**
     * Joins each parameter as name=value, with & between pairs, in the set's iteration order. The
     * name comes from the LinkParameter's composite id and the value from the parameter itself,
     * both concatenated as they are. For example {page=2, sort=asc} gives page=2&sort=asc, an
     * empty set gives an empty string, and a null value appears as the text null.
     */
    private String generateQueryString() {
        String retString = "";
        
        Iterator it = linkParameter.iterator();
        
        LinkParameter lp = null;
        LinkParameterCompositeId lpId = null;
        
        while (it.hasNext()) {
            lp = (LinkParameter) it.next();
            
            lpId = lp.getLinkPameterCompositeId();
            
            // Only an empty result so far skips the separator, and every pair adds at least "=",
            // so only the first pair has no leading &.
            if (!retString.equals("")) {
                retString += "&";
            }
            
            retString += lpId.getParameterName() + "=" + lp.getParameterValue();
        }
        
        return retString;
    }

    /**
     * @return Returns the slotLinkParameter.
     */
    public Set getSlotLinkParameter() {
        return slotLinkParameter;
    }
    /**
     * @param slotLinkParameter The slotLinkParameter to set.
     */
    public void setSlotLinkParameter(Set slotLinkParameter) {
        this.slotLinkParameter = slotLinkParameter;
    }
}
