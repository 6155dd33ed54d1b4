/*
 * Serializable holder of a form's instruction texts: submittal, image, required, and two optional
 * texts, each optional text paired with a Character value and a Character checked flag, keyed by
 * the int formID. Accessors store and return fields as given.
 */
package com.zalvedex.rdi.submission.bean;

import java.io.Serializable;

/**
 * The <code>com.zalvedex.rdi.submission.bean.SubmittalFormInstructions<code>
 * 
 * 
 */
public class SubmittalFormInstructions implements Serializable {
	private String submittalInstructText;
	private String imageInstructText;
	private String requireInstructText;
	private String optInstructText;
	private String optInstructText2;
	/**
	 * The Value and Checked fields are nullable Characters; no allowed codes are enforced, and
	 * nothing here keeps a Value or Checked field in step with its optional text, so each of the
	 * four is set on its own.
	 */
	private Character optInstructTextValue;
	private Character optInstructText2Value;
	private Character optInstructTextChecked;
	private Character optInstructText2Checked;
    /**
     * Primitive int, so an unset formID reads as 0 rather than null like the Character fields.
     */
    private int formID;
	public String getSubmittalInstructText() {
		return submittalInstructText;
	}
	public void setSubmittalInstructText(String submitalInstructText) {
		this.submittalInstructText = submitalInstructText;
	}
	public String getImageInstructText() {
		return imageInstructText;
	}
	public void setImageInstructText(String imageInstructText) {
		this.imageInstructText = imageInstructText;
	}
	public String getRequireInstructText() {
		return requireInstructText;
	}
	public void setRequireInstructText(String requireInstructText) {
		this.requireInstructText = requireInstructText;
	}
	public String getOptInstructText() {
		return optInstructText;
	}
	public void setOptInstructText(String optInstructText) {
		this.optInstructText = optInstructText;
	}
	public String getOptInstructText2() {
		return optInstructText2;
	}
	public void setOptInstructText2(String optInstructText2) {
		this.optInstructText2 = optInstructText2;
	}
	public Character getOptInstructTextValue() {
		return optInstructTextValue;
	}
	public void setOptInstructTextValue(Character optInstructTextValue) {
		this.optInstructTextValue = optInstructTextValue;
	}
	public Character getOptInstructText2Value() {
		return optInstructText2Value;
	}
	public void setOptInstructText2Value(Character optInstructText2Value) {
		this.optInstructText2Value = optInstructText2Value;
	}
	/**
	 * Returns the Character wrapper, so callers comparing it to a char must handle null before
	 * unboxing.
	 */
	public Character getOptInstructTextChecked() {
		return optInstructTextChecked;
	}
	public void setOptInstructTextChecked(Character optInstructTextChecked) {
		this.optInstructTextChecked = optInstructTextChecked;
	}
	public Character getOptInstructText2Checked() {
		return optInstructText2Checked;
	}
	public void setOptInstructText2Checked(Character optInstructText2Checked) {
		this.optInstructText2Checked = optInstructText2Checked;
	}
	public int getFormID() {
		return formID;
	}
	public void setFormID(int formID) {
		this.formID = formID;
	}
	
}
