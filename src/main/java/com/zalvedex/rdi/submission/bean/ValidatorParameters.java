/*
 * Data bean for one validator parameter, identified by the nested Key, that carries a name, a
 * description, a required flag, a type id and a value.
 */
package com.zalvedex.rdi.submission.bean;

import java.io.Serializable;

/**
 * A parameter of a form field validator, keyed by validator id and parameter number.
 */
public class ValidatorParameters implements Serializable {
	private Key key;
	private String name;
	private String description;
	/**
	 * A Character object rather than a char, so the flag can be null; no letter is checked here.
	 */
	private Character required;
	private int typeID;
	/**
	 * The value is held as text whatever typeID says, so any conversion is left to the code that
	 * reads it.
	 */
	private String value;

	/**
	 * Composite key: validator id and parameter number.
	 */
	public static class Key implements Serializable {
		private int validatorID;
		private int parameterNo;

		public int getValidatorID() {
			return validatorID;
		}
		public void setValidatorID(int validatorID) {
			this.validatorID = validatorID;
		}
		public int getParameterNo() {
			return parameterNo;
		}
		public void setParameterNo(int parameterNo) {
			this.parameterNo = parameterNo;
		}
		/**
		 * Two keys are equal when both ids match; equals and hashCode use the same two fields,
		 * which hash maps and sets of keys need.
		 */
		public boolean equals(Object o) {
			if (!(o instanceof Key)) {
				return false;
			}
			Key other = (Key) o;
			return validatorID == other.validatorID && parameterNo == other.parameterNo;
		}
		public int hashCode() {
			// Example: validator 2, parameter 3 gives 2*31+3 = 65. Very large ids wrap around in
			// int arithmetic.
			return validatorID * 31 + parameterNo;
		}
	}

	public Key getKey() {
		return key;
	}
	public void setKey(Key key) {
		this.key = key;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Character getRequired() {
		return required;
	}
	public void setRequired(Character required) {
		this.required = required;
	}
	public int getTypeID() {
		return typeID;
	}
	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
