/*
 * Prepares a single-SKU page. It reads "storeid" and "skuid", stores the SKU's category id in
 * session "categoryid", and loads the SKU and its related SKUs for that store. These go into
 * request attributes "sku" and "relatedSkus" before the action forwards to "success".
 */
package com.zalvedex.store.action;

import com.zalvedex.store.SkuManager;
import com.zalvedex.store.bean.Sku;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * ViewSkuAction class
 *
 */
public class ViewSkuAction extends BaseSkuViewAction 
{
	private static final String REQUEST_SKU_ID = "skuid";
	private static final String REQUEST_SKU_KEY = "sku";
	private static final String REQUEST_RELATED_SKUS_KEY = "relatedSkus";	
	private static final String FORWARD_BROCHURE = "brochure";
	/*
	 * execute method for ViewSku Action.
	 */
    public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
    	setupSessionValues(request, response);
    	SkuManager skuManager = new SkuManager();
    	
        // Both ids are parsed before any session or request attribute is written. A missing or
        // non-numeric parameter therefore throws with only the session setup done.
        int storeId = ( Integer.parseInt( request.getParameter( "storeid" ) ) );
        int skuId = ( Integer.parseInt( request.getParameter( REQUEST_SKU_ID ) ) );        
        // The category id is stored as a string, the same form in which StoreLandingAction stores
        // "-1". Pages reading "categoryid" see a string either way.
        request.getSession().setAttribute( "categoryid", Integer.toString( skuManager.getSkuCategoryId( skuId ) ) );              
         
    	Sku sku = skuManager.getSkuInformation( skuId, storeId );    	
        List relatedSkus = skuManager.getRelatedSkus( skuId, storeId );
        
        // Set request attributes.
        request.setAttribute( REQUEST_SKU_KEY, sku );      
        // relatedSkus is whatever list the manager returned for this SKU and store.
        request.setAttribute( REQUEST_RELATED_SKUS_KEY, relatedSkus);  

        return mapping.findForward( "success" );
    }
}
