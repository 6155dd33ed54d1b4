/*
 * Handles the store landing page. It prepares the session, reads the store id from the "storeid"
 * parameter and resets the session "categoryid" to "-1". It then fills a SKU list from SkuManager,
 * puts it in request attribute "skuList" and forwards to "success".
 */
package com.zalvedex.store.action;

import com.zalvedex.store.SkuManager;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * StoreLandingAction class
 *
 */
public class StoreLandingAction extends BaseSkuViewAction  {
	private static final String REQUEST_SKU_LIST = "skuList";	
	
   /**
	 * execute method for Store Landing Action.
    */
   public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
    	setupSessionValues(request, response);
    	// A missing or non-numeric "storeid" makes parseInt throw NumberFormatException after the
    	// session setup has run but before the category is reset.
    	int storeId = Integer.parseInt( request.getParameter( "storeid" ) );
    	
    	//set categoryid attribute in session to -1
    	request.getSession().setAttribute( "categoryid", Integer.toString( -1 ) );    
    	
        SkuManager skuManager = new SkuManager();
        
        // Both branches replace this empty list.
        List skuList = new ArrayList();
        // Only store 800 gets random SKUs per category. Every other store id gets its featured
        // SKUs.
        if ( storeId == 800 ) 
        { 
        	skuList = skuManager.getRandomSkusPerCategory( storeId );
        } 
        else 
        { 
        	skuList = skuManager.getStoreFeaturedSkus( storeId ); 
        }
        
        // Set request attributes.
        request.setAttribute( REQUEST_SKU_LIST, skuList );            
        
        return (mapping.findForward( "success" ));
    }
}
