/*
 * Struts validator form that carries a single action string and runs the framework's configured
 * validation, logging an info line each time validation is invoked.
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.util.logging.LoggerImpl;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

/**
 *  Minimal form holding only an action value.
 */
public class DummyForm extends ValidatorForm implements Serializable
{
	// fields
	String action = null;
	
	@Override
	public ActionErrors validate( ActionMapping mapping, HttpServletRequest request )
	{
		LoggerImpl.log( LoggerImpl.INFO, "TestForm:validate" );
		// Errors come entirely from the ValidatorForm rules configured for this form's mapping.
		return super.validate(mapping,request);
	}
	
	
    
	/* Getter and Setters */
	public void setAction( String action )
	{
		this.action = action;
	}
	public String getAction()
	{
		return this.action;
	}
	
	
	
}
