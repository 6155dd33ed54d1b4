/*
 * Serializable holder linking a field to a form: its own ID, formID and fieldID as ints, plus
 * nullable Integer validator, dropdown, sequence and type IDs and a display label; accessors read
 * or write fields with no checks.
 */
package com.zalvedex.rdi.submission.bean;

import java.io.Serializable;

/**
 * The <code>com.zalvedex.rdi.submission.bean.SubmittableFormField.SubmittableFormField<code>
 * 
 * 
 */
public class SubmittableFormField implements Serializable{

	private int submittableFormFieldID;	
	private int formID;
	private int fieldID;
	private Integer validatorID;
	/**
	 * Exposed through getDisplayLabel and setDisplayLabel, so bean tools see a displayLabel
	 * property, not the field's spelling.
	 */
	private String diaplayLabel;
	private Integer dropdownID;
	/**
	 * Integer and nullable; no ordering by this value happens in this class.
	 */
	private Integer sequenceNo;
	private Integer typeID;
	
	public int getSubmittableFormFieldID() {
		return submittableFormFieldID;
	}
	public void setSubmittableFormFieldID(int submittableFormFieldID) {
		this.submittableFormFieldID = submittableFormFieldID;
	}
	public int getFormID() {
		return formID;
	}
	public void setFormID(int formID) {
		this.formID = formID;
	}
	public int getFieldID() {
		return fieldID;
	}
	public void setFieldID(int fieldID) {
		this.fieldID = fieldID;
	}
	public Integer getValidatorID() {
		return validatorID;
	}
	public void setValidatorID(Integer validatorID) {
		this.validatorID = validatorID;
	}
	public String getDisplayLabel() {
		return diaplayLabel;
	}
	public void setDisplayLabel(String displayLabel) {
		this.diaplayLabel = displayLabel;
	}
	public Integer getDropdownID() {
		return dropdownID;
	}
	public void setDropdownID(Integer dropdownID) {
		this.dropdownID = dropdownID;
	}
	public Integer getSequenceNo() {
		return sequenceNo;
	}
	public void setSequenceNo(Integer sequenceNo) {
		this.sequenceNo = sequenceNo;
	}
	public Integer getTypeID() {
		return typeID;
	}
	public void setTypeID(Integer typeID) {
		this.typeID = typeID;
	}
	
}
