/*
 * Empty Struts form with no properties of its own.
 */
package com.zalvedex.store.action;

import org.apache.struts.action.ActionForm;

public class KeepShoppingForm extends ActionForm {
	
}
