/*
 * Struts form bean that carries a single integer SKU id from a request into an action.
 */
package com.zalvedex.store.action;

import org.apache.struts.action.ActionForm;

public class SkuForm extends ActionForm
{
	int skuId;
	
	public int getSkuId()
	{
		return skuId;
	}

	public void setSkuId(int skuId)
	{
		this.skuId = skuId;
	}

	//constructor
	public SkuForm(){}
}
