/*
 * Describes one form field: type, dropdown id, label, validator code, name, current value and a
 * list. Apart from list, every field starts as null or 0.
 */
package com.zalvedex.store.bean;

import java.util.ArrayList;
import java.util.List;

public class FormField extends BaseBean {

	private int fieldType;

	private int dropdownId;

	private String label;

	private int fieldValidator;

	private String value;
	
	/**
	 * name is declared further down, which Java allows.
	 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}


	/**
	 * Starts as an empty ArrayList, so getList never returns null unless setList is given null.
	 * setList replaces the list rather than adding to it.
	 */
	private List list = new ArrayList();
	private String name;
	
	
	
	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	public int getFieldType() {
		return fieldType;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	public int getDropdownId() {
		return dropdownId;
	}

	public void setDropdownId(int dropdownId) {
		this.dropdownId = dropdownId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getFieldValidator() {
		return fieldValidator;
	}

	public void setFieldValidator(int fieldValidator) {
		this.fieldValidator = fieldValidator;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
