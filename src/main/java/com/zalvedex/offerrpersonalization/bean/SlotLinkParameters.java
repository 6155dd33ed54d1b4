/*
 * Value object for a parameter value set on a link for one slot, keyed by link id, slot id and
 * parameter name. equals, hashCode and toString use only those three key fields, so parameterValue
 * is carried along but never affects identity.
 */
package com.zalvedex.offerrpersonalization.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SlotLinkParameters implements Serializable {
	private Integer linkId;
	private Integer slotId;
	private String parameterName;
	private String parameterValue;

	/**
	 * Full constructor; the arguments are stored as given, and none is checked for null.
	 */
	public SlotLinkParameters(Integer linkId, Integer slotId, String parameterName,
			String parameterValue) {
		this.linkId = linkId;
		this.slotId = slotId;
		this.parameterName = parameterName;
		this.parameterValue = parameterValue;
	}

    public SlotLinkParameters() {
    }

    /**
     * Builds a key with no value; parameterValue stays null until setParameterValue is called.
     */
    public SlotLinkParameters(Integer linkId, Integer slotId, String parameterName) {
        this.linkId = linkId;
        this.slotId = slotId;
        this.parameterName = parameterName;
    }

	/**
	 * @return Returns the linkId.
	 */
	public Integer getLinkId() {
		return linkId;
	}
	/**
	 * @param linkId The linkId to set.
	 */
	public void setLinkId(Integer linkId) {
		this.linkId = linkId;
	}
	/**
	 * @return Returns the slotId.
	 */
	public Integer getSlotId() {
		return slotId;
	}
	/**
	 * @param slotId The slotId to set.
	 */
	public void setSlotId(Integer slotId) {
		this.slotId = slotId;
	}
	/**
	 * @return Returns the parameterName.
	 */
	public String getParameterName() {
		return parameterName;
	}
	/**
	 * @param parameterName The parameterName to set.
	 */
	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}
	/**
	 * @return Returns the parameterValue.
	 */
	public String getParameterValue() {
		return parameterValue;
	}
	/**
	 * @param parameterValue The parameterValue to set.
	 */
	public void setParameterValue(String parameterValue) {
		this.parameterValue = parameterValue;
	}
	
	public String toString() {
		return new ToStringBuilder(this)
			.append("linkId", getLinkId())
			.append("slotId", getSlotId())
			.append("parameterName", getParameterName())
			.toString();
	}
	
    /**
     * Each of linkId, slotId and parameterName is compared with equals when both sides set it. Two
     * objects that differ only in parameterValue are equal, so adding the second to a HashSet
     * leaves the first in place.
     */
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o == this) return true;
        
        if (!(o instanceof SlotLinkParameters)) return false;
        
        SlotLinkParameters slp = (SlotLinkParameters) o;
        
		if ((slp.linkId != null) && (linkId != null)) {
			if (!linkId.equals(slp.linkId)) return false;
		} else {
			if ((slp.linkId != null) && (linkId == null)) {
				return false;
			}
		}
		
		if ((slp.slotId != null) && (slotId != null)) {
			if (!slotId.equals(slp.slotId)) return false;
		} else {
			if ((slp.slotId != null) && (slotId == null)) {
				return false;
			}
		}
		
		if ((slp.parameterName != null) && (parameterName != null)) {
			if (!parameterName.equals(slp.parameterName)) return false;
		} else {
			if ((slp.parameterName != null) && (parameterName == null)) {
				return false;
			}
		}
		
        return true;
    }
    
    /**
     * Sums the hashes of the non-null key fields; an Integer's hash is its value, so linkId 1,
     * slotId 2 and no name give 3. parameterValue is left out, matching equals.
     */
    public int hashCode() {
        int hash = 0;
        
		if (linkId != null) hash += linkId.hashCode();
		if (slotId != null) hash += slotId.hashCode();
		if (parameterName != null) hash += parameterName.hashCode();
        
        return hash;
    }	
}
