package com.zalvedex.customerservice.validator;

import com.zalvedex.customerservice.ProductException;
import com.zalvedex.customerservice.ProductManager;
import com.zalvedex.customerservice.bean.ProductBean;
import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionMessages;

/**
 * This validator class acts as a plugin to the Struts Validator framework and validates the submitted account number based on
 * the account number length for a particular product
 * 
 * 
 */
public class AccountNumberValidator implements Serializable {
	
	private final static String BUNDLE_NAME = "resources.com.zalvedex.customerservice.validator.AccountNumberValidator";
	private static PropertiesBundle bundle = PropertiesBundle.getInstance(BUNDLE_NAME);
	
	/**
	 * Request Parameters to be passed in
	 */
	public static final String PRODUCT_ID_PARAM   		= "productId";
	public static final String ACCOUNT_NUMBER_PARAM   	= "accountNumber";
	
	public static boolean validateAccountNumber(Object bean, final ValidatorAction va, final Field field, final ActionMessages errors, final HttpServletRequest request) {
		
		ProductBean product = new ProductBean();
		ProductManager productManager = new ProductManager();
		
		String productId = request.getParameter(PRODUCT_ID_PARAM);
		String accountNumber = request.getParameter(ACCOUNT_NUMBER_PARAM);
		
		boolean validAccountNumber = true;
		
		// Only perform the validation if an entry exists for the selected product
		if (productId !=null && (!productId.trim().equals("-1"))) {
		
			try {
				// Populate the product bean with the fulfillment system information
				product = productManager.getProductInfo(Integer.parseInt(productId));
								
				if (product !=null) {
					String system = product.getFulfillmentSystem();
				
					// System names match ignoring case. Products on any other system get no length
					// check.
					if (system.equalsIgnoreCase("SERV")) {
						
						// Length is counted after trimming, so surrounding spaces don't count. "
						// 1234567890 " still passes for SERV.
						if (accountNumber.trim().length()>10) {
							// Account number should be 10 or less characters in SERV
							errors.add(field.getKey(), new ActionError("errors.accountNumber.length", "10"));
							validAccountNumber = false;
						}
				
					} else if (system.equalsIgnoreCase("SERVPF")) {
						
						if (accountNumber.trim().length()>11) {
							// Account number should be 11 or less characters in SERVPF
							errors.add(field.getKey(), new ActionError("errors.accountNumber.length", "11"));
							validAccountNumber = false;
						}
					}
				}
			
			} catch (ProductException pe) {
				// A failed product lookup is only logged. validAccountNumber stays true, so the
				// field passes.
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, "com.zalvedex.customerservice.validator.AccountNumberValidator", 
        						"validateAccountNumber()", "ProductException:  " + pe.getMessage());
			}
		}
				
		return validAccountNumber;
	}	
}
