/*
 * Holds the product id, account number and ZIP code sent from the account page and checks them
 * before AccountAction runs. validate requires a chosen product, pads the account number for that
 * product in place, and then adds the errors found by the Struts Validator rules. reset clears
 * only the product id between requests.
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.customerservice.AccountManager;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

/**
 * Form bean to hold info about the account number.  This object is 
 * specifically atuned to account.jsp.
 *
 */
public class AccountForm extends ValidatorForm  implements Serializable 
{
    private String productId = null;
    private String accountNumber = null;
    private String zipCode = null;

        public AccountForm() {
                super ();
        }
    
    public String getProductId(){
        return productId;
    }

    public void setProductId(String inProductId){
        this.productId = inProductId;
    }

    public String getAccountNumber(){
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber){
        this.accountNumber = accountNumber;
    }

    public String getZipCode(){
        return zipCode;
    }

    public void setZipCode(String zipCode){
        this.zipCode = zipCode;
    }

        public ActionErrors validate(ActionMapping mapping, HttpServletRequest request){
                AccountManager accountManager = new AccountManager();
                ActionErrors errors = new ActionErrors();

                // productId must parse as an integer; 0 or above counts as a chosen product, while
                // -1 or lower means none was picked and adds the required-product error under the
                // productId key. The padded number replaces the stored one, so AccountAction
                // receives the padded form.
                if (Integer.parseInt(productId) > -1)
                        setAccountNumber(accountManager.padAccountNumber(accountNumber, productId));
                else {
                        errors.add("productId", new ActionError("errors.selectProduct.required"));
                }

                // Validator errors are added after the product check, so both kinds can be
                // reported together.
                errors.add(super.validate(mapping, request));

                return errors;
        }
        
        /**
         * Only productId is cleared; accountNumber and zipCode keep their earlier values.
         */
        public void reset(ActionMapping mapping, HttpServletRequest request){
        setProductId(null);
    }
    
}
