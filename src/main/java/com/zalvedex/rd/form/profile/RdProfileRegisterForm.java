/*
 * Adds two Boolean flags to the registration form. Each reset overload sets both flags to false
 * after the superclass reset, so a checkbox left unchecked, which the browser does not submit,
 * reads false rather than keeping a stale value.
 */
package com.zalvedex.rd.form.profile;

import com.zalvedex.profile.action.form.ProfileRegisterForm;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class RdProfileRegisterForm  extends ProfileRegisterForm {

	private Boolean rdSubscriber;
	private Boolean overAge13;
	
	public Boolean getRdSubscriber() {
		return rdSubscriber;
	}

	public void setRdSubscriber(Boolean rdSubscriber) {
		this.rdSubscriber = rdSubscriber;
	}

	public Boolean getOverAge13() {
		return overAge13;
	}

	public void setOverAge13(Boolean overAge13) {
		this.overAge13 = overAge13;
	}

	@Override
	public void reset(ActionMapping actionMapping, ServletRequest servletRequest) {
		super.reset(actionMapping, servletRequest);
		// Only the ServletRequest overload writes this marker line to standard output.
		System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& RdProfileRegisterForm.reset &&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
		 rdSubscriber = false;
		 overAge13 = false;
	}

	@Override
	public void reset(ActionMapping actionMapping, HttpServletRequest request) {
		super.reset(actionMapping, request);
		rdSubscriber = false;
		overAge13 = false;
	}
}
