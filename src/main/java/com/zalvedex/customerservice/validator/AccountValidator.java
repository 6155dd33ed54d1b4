/*
 * Struts Validator check that looks up the account using the form's product, account number and
 * zip code, then compares the entered zip with the account's postal code. A mismatch adds
 * errors.account.zipCodeMatch and a failed lookup adds errors.account.misc; either makes the
 * method return false. When no account comes back, or no zip or postal code is present, it returns
 * true.
 */
package com.zalvedex.customerservice.validator;

import com.zalvedex.customerservice.AccountException;
import com.zalvedex.customerservice.AccountManager;
import com.zalvedex.customerservice.action.AccountForm;
import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.customerservice.bean.AccountResponseBean;
import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionMessages;

/**
 * This class provides the methods for validating the account information entered by the user,
 * prior to having the account submitted for fulfillment.
 * 
 * 
 */
public class AccountValidator implements Serializable {
	
	private final static String BUNDLE_NAME = "resources.com.zalvedex.customerservice.validator.AccountValidator";
	private static PropertiesBundle bundle = PropertiesBundle.getInstance(BUNDLE_NAME);
	
	public static boolean validateAccount(Object bean, final ValidatorAction va, final Field field, final ActionMessages errors, final HttpServletRequest request) {
	
		boolean validAccount = true;
		AccountForm accountForm = (AccountForm) bean;
		AccountManager accountManager = new AccountManager();
		
		final String productId = accountForm.getProductId();
		final String accountNumber = accountForm.getAccountNumber();
		String zipCode = accountForm.getZipCode();
		
		try {
			AccountResponseBean accountResponse = accountManager.getAccountInformation(productId, accountNumber, zipCode);
			AccountBean accountBean = accountResponse.getAccount();
			if (accountBean != null){
						
				// Check the zip code match -- if it has been entered 
				if (zipCode!=null){
					if(accountBean.getPostalCode()!=null){
					// First test compares the first five characters (or fewer) of the trimmed
					// entry with the postal code, ignoring case, so a five-character zip that
					// matches passes here.
					if(!zipCode.trim().substring(0, Math.min(5, zipCode.trim().length())).equalsIgnoreCase(accountBean.getPostalCode())){						
																														
						zipCode = zipCode.trim();
						if (zipCode.length()==7){
							char temparr[] = new char[7];						
							int arrIndex = 0;
							for (int i = 0; i < 7; i++) {
								if (zipCode.charAt(i)!=' '){
				   					temparr[arrIndex] = zipCode.charAt(i);
									arrIndex++;
								}
							}
							if (arrIndex>0){
								zipCode = new String(temparr);	
							}
							if(zipCode!=null)
								zipCode = zipCode.trim();
													
						}
						// Second test: after the first mismatch, only a 6-character value equal to
						// the postal code, ignoring case, passes; "K1A 0B1" against "K1A0B1"
						// passes, "90210" against "K1A0B1" fails.
						if(zipCode ==null || zipCode.length()!= 6 || (!zipCode.equalsIgnoreCase(accountBean.getPostalCode()))){
							// Zip codes do not match -- add an action error
							errors.add(field.getKey(), new ActionError("errors.account.zipCodeMatch"));
							validAccount = false;
						}
					}
				}
				// The logged zip may be the trimmed, space-stripped form from above.
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, "com.zalvedex.customerservice.validator.AccountValidator", 
        						"validateAccount()", 
        						 "Submitted Zip: |" + zipCode + "| Response Zip: |" + accountBean.getPostalCode() + "| validAccount=" + validAccount);
				
				// Validation for other attributes should go in here...
			}
			}
		}  catch (AccountException ae) {
			// Any lookup failure counts as invalid, and the error is recorded under this field's
			// key.
			errors.add(field.getKey(), new ActionError("errors.account.misc"));
        	LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, "com.zalvedex.customerservice.validator.AccountValidator", 
        						"validateAccount()", "AccountException:  " + ae.getMessage());
			validAccount = false;
		}
	
		return validAccount;
	}	
}
