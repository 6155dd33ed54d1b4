package com.zalvedex.customerservice.test;

import com.zalvedex.customerservice.AccountManager;
import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.customerservice.bean.ProductBean;
import com.zalvedex.customerservice.bean.xml.serv.ClsUiidataresponse;
import com.zalvedex.customerservice.bean.xml.serv.ClsUiidataresponseHandler;
import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.util.logging.LoggerImpl;

import de.ispsoft.jaxme.JMFileManager;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Test action that reads stored SERV XML responses from a file and populates account beans from them.
 * 
 */

public class TestAction extends Action
{  
	  
	/**
	 * Reads the configured response file and puts the populated account into the request.
	 */
	 
	public ActionForward execute(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		
		// Get the properties bundle
		PropertiesBundle bundle = PropertiesBundle.getInstance("resources.com.zalvedex.customerservice.test.TestAction");
		// The file setting names the stored responses that are read in place of a live back-end
		// call.
		String file = bundle.getProperty("file");
		LoggerImpl.log(LoggerImpl.INFO, "File = " + file);
		
		// Read in the XML responses.
		JMFileManager manager = new JMFileManager();
		// This handler makes select() yield ClsUiidataresponse objects, which the cast in the loop
		// depends on.
		manager.setJMContentHandlerClass(ClsUiidataresponseHandler.class);
		Iterator iter = manager.select(file);
				
		
		// Populate an account for each response and store it in the request.
		while (iter.hasNext()) {

			 ClsUiidataresponse uiiresponse = (ClsUiidataresponse)iter.next();
			 AccountManager accountManager = new AccountManager();
			 AccountBean account = accountManager.populateAccountBean(uiiresponse, new ProductBean());
			 // Each pass overwrites the same attribute, so the request ends up holding only the
			 // last response's account. With no responses the attribute is never set and "success"
			 // is still returned.
			 request.setAttribute("account", account);
			
			}
		
		return mapping.findForward("success");
	}

	
}
