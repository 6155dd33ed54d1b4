/*
 * Holds a link's name, url, type and its parameters in a raw Hashtable. The getter returns the
 * very table that was set, so changes made through it show in the bean.
 */
package com.zalvedex.awwfhm.bean;

import java.util.Hashtable;

/**
 * A link: its url, type, name and parameters (parameter name to value).
 */
public class LinkBean extends BaseBean {
	private String linkName;
	private String linkUrl;
	private Integer linkType;
	/**
	 * A Hashtable takes no null keys or values, so a parameter with no value must be left out
	 * rather than stored as null.
	 */
	private Hashtable linkParameterCollection;

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public Integer getLinkType() {
		return linkType;
	}

	public void setLinkType(Integer linkType) {
		this.linkType = linkType;
	}

	public Hashtable getLinkParameterCollection() {
		return linkParameterCollection;
	}

	public void setLinkParameterCollection(Hashtable linkParameterCollection) {
		this.linkParameterCollection = linkParameterCollection;
	}

}
