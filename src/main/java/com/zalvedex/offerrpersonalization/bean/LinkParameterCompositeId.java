/*
 * Key object made of a link id and a parameter name, with equals and hashCode over those two
 * fields.
 */
package com.zalvedex.offerrpersonalization.bean;

import java.io.Serializable;

public class LinkParameterCompositeId implements Serializable {
    private int linkId;
    private String parameterName;
    
    public LinkParameterCompositeId() {
    }
    
    /**
     * Names are compared with String.equals when both are set, and then the link ids must match.
     */
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o == this) return true;
        
        if (!(o instanceof LinkParameterCompositeId)) return false;
        
        LinkParameterCompositeId lpci = (LinkParameterCompositeId) o;
        
        if ((lpci.parameterName != null)
        		&& (parameterName != null)) {
        	if (!parameterName.equals(lpci.parameterName)) return false;
        } else {
        	if ((lpci.parameterName != null)
        			&& (parameterName == null)) {
        		return false;
        	}
        }
        
        if (lpci.linkId != linkId) return false;
        
        return true;
    }
    
    /**
     * Adds the name's hash to the link id when a name is set, so linkId 5 with no name gives 5.
     * Unlike equals, it reads the name through its getter.
     */
    public int hashCode() {
        int hash = 0;
        
        hash += linkId;
        if (getParameterName() != null)
            hash += getParameterName().hashCode();
        
        return hash;
    }

    public int getLinkId() {
        return linkId;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }
}
