package com.zalvedex.rd.form;

import org.apache.struts.action.ActionForm;

/**
 * SearchForm
 * stores search query parameters
 */
public class SearchForm extends ActionForm {
	/**
	 * Both fields stay null until the request supplies them; there is no reset, so a form reused
	 * across requests keeps earlier values.
	 */
	private String query;
	private String restrict;
	/**
	 * @return value of query
	 */
	public String getQuery()
	{
		return query;
	}
	/**
	 * sets value of query
	 * @param pQuery value for query
	 */
	public void setQuery(String pQuery)
	{
		query = pQuery;
	}
	/**
	 * @return the restrict
	 */
	public String getRestrict()
	{
		return restrict;
	}
	/**
	 * @param pRestrict the restrict to set
	 */
	public void setRestrict(String pRestrict)
	{
		this.restrict = pRestrict;
	}
}
