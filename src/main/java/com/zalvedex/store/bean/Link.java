/*
 * Holds the target of an advertisement link: an id, a type number, the URL, a name and a
 * description, with no checks on any of them.
 */
package com.zalvedex.store.bean;

/**
 * The link an advertisement leads to.
 */
public class Link extends BaseBean {
	/**
	 * Both numeric fields are Integers and read null until they are set.
	 */
	private Integer linkId;
	private Integer linkType;
	private String linkUrl;
	private String linkName;
	private String linkDescription;

	public Integer getLinkId() {
		return linkId;
	}

	public void setLinkId(Integer linkId) {
		this.linkId = linkId;
	}

	public Integer getLinkType() {
		return linkType;
	}

	public void setLinkType(Integer linkType) {
		this.linkType = linkType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getLinkDescription() {
		return linkDescription;
	}

	public void setLinkDescription(String linkDescription) {
		this.linkDescription = linkDescription;
	}

}
