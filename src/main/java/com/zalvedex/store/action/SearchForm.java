package com.zalvedex.store.action;

import org.apache.struts.action.ActionForm;

/**
 * The text a customer searches a store for.
 */
public class SearchForm extends ActionForm {
	/**
	 * Null until the request sets it, and may be empty.
	 */
	private String queryString;

	public String getQueryString() {
		return queryString;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}
}
