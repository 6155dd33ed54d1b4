package com.zalvedex.rdi.submission.bean;

import java.io.Serializable;

/**
 * The confirmation page shown after a submittable form is sent, looked up by its form id.
 */
public class FormConfirmationPage implements Serializable {
	/**
	 * Holds one page per form id. The title and body are plain strings, and nothing here formats
	 * them.
	 */
	private int formID;
	private String pageTitle;
	private String pageBody;

	public int getFormID() {
		return formID;
	}
	public void setFormID(int formID) {
		this.formID = formID;
	}
	public String getPageTitle() {
		return pageTitle;
	}
	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
	public String getPageBody() {
		return pageBody;
	}
	public void setPageBody(String pageBody) {
		this.pageBody = pageBody;
	}
}
