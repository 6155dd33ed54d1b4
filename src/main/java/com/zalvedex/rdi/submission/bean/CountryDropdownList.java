package com.zalvedex.rdi.submission.bean;

import java.io.Serializable;

/**
 * An entry of a country's dropdown on the submission forms, keyed by country profile id and its place
 * in the list.
 */
public class CountryDropdownList implements Serializable {
	private Key key;
	private String name;

	/**
	 * Composite key: country profile id and sequence number.
	 */
	public static class Key implements Serializable {
		private int countryProfileID;
		private int sequenceNo;

		public int getCountryProfileID() {
			return countryProfileID;
		}
		public void setCountryProfileID(int countryProfileID) {
			this.countryProfileID = countryProfileID;
		}
		public int getSequenceNo() {
			return sequenceNo;
		}
		public void setSequenceNo(int sequenceNo) {
			this.sequenceNo = sequenceNo;
		}
		/**
		 * Equality and hash use only the two ids. Changing either id after the Key is put in a
		 * hash set or map makes it unfindable there.
		 */
		public boolean equals(Object o) {
			if (!(o instanceof Key)) {
				return false;
			}
			Key other = (Key) o;
			return countryProfileID == other.countryProfileID && sequenceNo == other.sequenceNo;
		}
		public int hashCode() {
			// Example: profile 2, sequence 5 hashes to 2*31+5 = 67.
			return countryProfileID * 31 + sequenceNo;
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
}
