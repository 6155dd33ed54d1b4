/*
 * Holds two parallel sets of strings, one prefixed "own" and one "partner", each with a text, an
 * option value and a default-checked value. The default-checked values are kept as strings, not
 * booleans, and every getter returns exactly what was set, null until then.
 */
package com.zalvedex.store.bean;

public class FormInstruction extends BaseBean {
private String ownText;
private String partnerText;
private String ownOptValue;
private String partnerOptValue;
/**
 * A string rather than a boolean, so any interpretation of it happens wherever it is read.
 */
private String ownDefaultChecked;
private String partnerDefaultChecked;

public String getOwnText() {
	return ownText;
}
public void setOwnText(String ownText) {
	this.ownText = ownText;
}
public String getPartnerText() {
	return partnerText;
}
public void setPartnerText(String partnerText) {
	this.partnerText = partnerText;
}
public String getOwnOptValue() {
	return ownOptValue;
}
public void setOwnOptValue(String ownOptValue) {
	this.ownOptValue = ownOptValue;
}
public String getPartnerOptValue() {
	return partnerOptValue;
}
public void setPartnerOptValue(String partnerOptValue) {
	this.partnerOptValue = partnerOptValue;
}
public String getOwnDefaultChecked() {
	return ownDefaultChecked;
}
public void setOwnDefaultChecked(String ownDefaultChecked) {
	this.ownDefaultChecked = ownDefaultChecked;
}
public String getPartnerDefaultChecked() {
	return partnerDefaultChecked;
}
public void setPartnerDefaultChecked(String partnerDefaultChecked) {
	this.partnerDefaultChecked = partnerDefaultChecked;
}


}
