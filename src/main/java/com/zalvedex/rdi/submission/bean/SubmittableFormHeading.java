/*
 * Serializable holder of a form's header text, header image name, subhead and subhead text, keyed
 * by the int formID; each accessor reads or writes its field unchanged.
 */
package com.zalvedex.rdi.submission.bean;

import java.io.Serializable;

/**
 * The <code>com.zalvedex.rdi.submission.bean.SubmittableFormHeading<code>
 * 
 * 
 */
public class SubmittableFormHeading implements Serializable {
	private String headerText;
    private String headerImageName;
	private String subhead;
	private String subheadText;
    /**
     * Primitive int, so a heading never assigned a form reports formID 0.
     */
    private int formID;
	public String getHeaderText() {
		return headerText;
	}
	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}
	public String getHeaderImageName() {
		return headerImageName;
	}
	public void setHeaderImageName(String headerImage) {
		this.headerImageName = headerImage;
	}
	public String getSubhead() {
		return subhead;
	}
	public void setSubhead(String subhead) {
		this.subhead = subhead;
	}
	public String getSubheadText() {
		return subheadText;
	}
	public void setSubheadText(String subHeadText) {
		this.subheadText = subHeadText;
	}
	public int getFormID() {
		return formID;
	}
	public void setFormID(int formID) {
		this.formID = formID;
	}
    
}
