/*
 * Serializable holder for one page's title, header type, header text or image name, body, continue
 * text and continue URL, tied to a form by formID; each accessor just reads or writes its field
 * with no checks.
 */
package com.zalvedex.rdi.submission.bean;

import java.io.Serializable;

/**
 * The <code>com.zalvedex.rdi.submission.bean.FormExpirationPage.FormExpirationPage<code>
 * 
 * 
 */
public class FormExpirationPage implements Serializable{	
	private String pageTitle;
	/**
	 * Wrapper Character rather than char, so it can be null when no header type was set; no set of
	 * allowed values is enforced here.
	 */
	private Character headerType;
	private String headerText;
	private String headerImageName;
	private String pageBody;
	private String continueInstructText;
	private String continueURL;
	/**
	 * Primitive int, so an unset formID reads as 0 rather than null.
	 */
	private int formID;
	
	public String getPageTitle() {
		return pageTitle;
	}
	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
	public Character getHeaderType() {
		return headerType;
	}
	public void setHeaderType(Character headerType) {
		this.headerType = headerType;
	}
	public String getHeaderImageName() {
		return headerImageName;
	}
	public void setHeaderImageName(String headerImage) {
		this.headerImageName = headerImage;
	}
	public String getHeaderText() {
		return headerText;
	}
	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}
	public String getPageBody() {
		return pageBody;
	}
	public void setPageBody(String pageBody) {
		this.pageBody = pageBody;
	}
	public String getContinueInstructText() {
		return continueInstructText;
	}
	public void setContinueInstructText(String continueInstructButton) {
		this.continueInstructText = continueInstructButton;
	}
	public String getContinueURL() {
		return continueURL;
	}
	public void setContinueURL(String continueURL) {
		this.continueURL = continueURL;
	}
	public int getFormID() {
		return formID;
	}
	public void setFormID(int formID) {
		this.formID = formID;
	}
	
}
