/*
 * One name/value parameter of a link, identified by link id, parameter name and source id, with a
 * composite id object that Link reads when building query strings. equals and hashCode work on the
 * plain fields, which setLinkPameterCompositeId fills from the composite id.
 */
package com.zalvedex.offerrpersonalization.bean;

import java.io.Serializable;

public class LinkParameter implements Serializable {
    private int linkId;
    private String parameterName;
    private String parameterValue;
    private int sourceId;

    private LinkParameterCompositeId linkPameterCompositeId;

    public LinkParameter() {
    }
    
    public int getLinkId() {
        return linkId;
    }
    public String getParameterName() {
        return parameterName;
    }
    public String getParameterValue() {
        return parameterValue;
    }
    public int getSourceId() {
        return sourceId;
    }
    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }
    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }
    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }
    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
    
    /**
     * Compares parameterName and parameterValue with String.equals when both objects have them
     * set, and then requires equal linkId and sourceId.
     */
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o == this) return true;
        
        if (!(o instanceof LinkParameter)) return false;
        
        LinkParameter lp = (LinkParameter) o;
        
        if ((lp.parameterName != null)
        		&& (parameterName != null)) {
        	if (!parameterName.equals(lp.parameterName)) return false;
        } else {
        	if ((lp.parameterName != null)
        			&& (parameterName == null)) {
        		return false;
        	}
        }

        if ((lp.parameterValue != null)
        		&& (parameterValue != null)) {
        	if (!parameterValue.equals(lp.parameterValue)) return false;
        } else {
        	if ((lp.parameterValue != null)
        			&& (parameterValue == null)) {
        		return false;
        	}
        }

        if ((lp.linkId != linkId)
            || (lp.sourceId != sourceId)) return false;
        
        return true;
    }
    
    /**
     * Sums linkId, sourceId and the hashes of the non-null strings; with linkId 3, sourceId 4 and
     * both strings null the hash is 7. Objects that differ in these fields can still get the same
     * hash.
     */
    public int hashCode() {
        int hash = 0;
        
        hash += linkId;
        if (parameterName != null)
            hash += parameterName.hashCode();
        hash += sourceId;
        if (parameterValue != null)
            hash += parameterValue.hashCode();
        
        return hash;
    }

    public LinkParameterCompositeId getLinkPameterCompositeId() {
        return linkPameterCompositeId;
    }

    /**
     * Copies linkId and parameterName into this object's own fields, so equals and hashCode follow
     * the id; a null id throws NullPointerException after the field is set. A later setLinkId or
     * setParameterName makes the fields differ from the id again.
     */
    public void setLinkPameterCompositeId(LinkParameterCompositeId linkPameterCompositeId) {
        this.linkPameterCompositeId = linkPameterCompositeId;
        this.linkId = linkPameterCompositeId.getLinkId();
        this.parameterName = linkPameterCompositeId.getParameterName();
    }
}
