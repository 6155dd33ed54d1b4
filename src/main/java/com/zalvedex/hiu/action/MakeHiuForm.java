/*
 * Struts validator form bean that holds the contest entry fields. Struts fills it from request
 * parameters through the setters, and MakeHiuAction reads it for the survey insert, the EUMD
 * capture and the e-mail. Every string starts at "" and both flags at false, so the getters return
 * non-null values unless a setter stores null.
 */
package com.zalvedex.hiu.action;

import org.apache.struts.validator.ValidatorForm;

public final class MakeHiuForm extends ValidatorForm {
		private String firstName;
		private String lastName;
		private String streetAddress1;
		private String streetAddress2;
		private String city;
		private String state;
		private String zipCode;
		private String phoneNumber;
		private String emailAddress;
		private String militaryBranch;
		private String rank;
		private String status;
		private String joke;
		/**
		 * A checkbox left unticked sends no request parameter, so its setter is not called and the
		 * flag keeps its current value, which is false for a new form.
		 */
		private boolean marriotOptIn;
		/**
		 * Because the accessors are isRDOptOut and setRDOptOut, JavaBeans keeps the property name
		 * as "RDOptOut", since its first two letters are capitals. The request parameter must
		 * therefore be named exactly "RDOptOut", not "rDOptOut".
		 */
		private boolean RDOptOut;
		
		/**
		 * The "" defaults mean a field missing from the request is stored and mailed as an empty
		 * string. They also keep null out of the Hashtable that sendEmail fills.
		 */
		public MakeHiuForm()
		{
			firstName = "";
			lastName = "";
			streetAddress1 = "";
			streetAddress2 = "";
			city = "";
			state = "";
			zipCode = "";
			phoneNumber = "";
			emailAddress = "";
			militaryBranch = "";
			rank = "";
			status = "";
			joke = "";
			marriotOptIn = false;
			RDOptOut = false;
		}
		
		public String getCity() {
			return city;
		}
		public String getEmailAddress() {
			return emailAddress;
		}
		public String getFirstName() {
			return firstName;
		}
		public String getJoke() {
			return joke;
		}
		public String getLastName() {
			return lastName;
		}
		/**
		 * The getter starts with "is", so the property is "marriotOptIn" and the request parameter
		 * must use that spelling.
		 */
		public boolean isMarriotOptIn() {
			return marriotOptIn;
		}
		public String getMilitaryBranch() {
			return militaryBranch;
		}
		public String getPhoneNumber() {
			return phoneNumber;
		}
		public String getRank() {
			return rank;
		}
		public boolean isRDOptOut() {
			return RDOptOut;
		}
		public String getState() {
			return state;
		}
		public String getStatus() {
			return status;
		}
		public String getStreetAddress1() {
			return streetAddress1;
		}
		public String getStreetAddress2() {
			return streetAddress2;
		}
		public String getZipCode() {
			return zipCode;
		}
		public void setCity(String value) {
			this.city = value;
		}
		public void setEmailAddress(String value) {
			this.emailAddress = value;
		}
		public void setFirstName(String value) {
			this.firstName = value;
		}
		public void setJoke(String value) {
			this.joke = value;
		}
		public void setLastName(String value) {
			this.lastName = value;
		}
		public void setMarriotOptIn(boolean value) {
			this.marriotOptIn = value;
		}
		public void setMilitaryBranch(String value) {
			this.militaryBranch = value;
		}
		public void setPhoneNumber(String value) {
			this.phoneNumber = value;
		}
		public void setRank(String value) {
			this.rank = value;
		}
		public void setRDOptOut(boolean value) {
			this.RDOptOut = value;
		}
		public void setState(String value) {
			this.state = value;
		}
		public void setStatus(String value) {
			this.status = value;
		}
		public void setStreetAddress1(String value) {
			this.streetAddress1 = value;
		}
		public void setStreetAddress2(String value) {
			this.streetAddress2 = value;
		}
		public void setZipCode(String value) {
			this.zipCode = value;
		}

		

}
