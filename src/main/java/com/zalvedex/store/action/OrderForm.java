/*
 * Struts form bean for the checkout payment step that holds card and bank fields and validates the
 * whole order submission. validate first copies each submitted value into the billing and shipping
 * FormField lists kept in the session, checking each one with FormValidatorManager against the
 * store's location. Any failure there is reported as label-filled messages in the errorMsg request
 * attribute. Only when those fields all pass does it run the Struts Validator rules, keeping just
 * the errors for the chosen payment type through the comma-separated field lists that
 * getAttributes and addOrderErrors read from the OrderForm properties bundle. reset clears every
 * payment field between requests.
 */
package com.zalvedex.store.action;

import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.store.FormValidatorManager;
import com.zalvedex.store.StoreManager;
import com.zalvedex.store.bean.FormField;
import com.zalvedex.store.bean.Store;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.Resources;
import org.apache.struts.validator.ValidatorForm;

public class OrderForm extends ValidatorForm implements Serializable {

    /**
     * STATIC PROPERTIES 
     */   
    public static final String CREDIT_CARD_VALUE = "444";
    /**
     * These are the values of the payment request parameter compared in validate: 444 keeps credit
     * card errors and 777 direct debit errors. 888 matches neither branch, so no Struts Validator
     * errors are kept for it.
     */
    public static final String DIRECT_DEBIT_VALUE = "777";
    public static final String BILL_ME_VALUE = "888";
    /**
     * Names the properties bundle that getAttributes reads, which must define creditCardFields and
     * directDebitFields as comma-separated form property names.
     */
    public final static String BUNDLE_NAME =
        "com.zalvedex.store.action.OrderForm";
    /**
     * MEMBER VARIABLES/PROPERTIES
     */
    private PropertiesBundle bundle = null;
    
    /**
     * Holds the result of the latest validate call; addOrderErrors appends to it and does nothing
     * while it is still null.
     */
    private ActionErrors orderErrors = null;

    private String nameOnCard = null;

    private String creditCardType = null;

    private String creditCardNumber = null;

    private String expirationMonth = null;

    private String expirationYear = null;

    private String countryCode = null;

    private String bankAccountName = null;

    private String bankAccountNumber = null;

    private String bankName = null;

    private String bankLocation = null;

    private String bankCode = null;

    /**Own PaymentOptions**/
    private String optOutCheck = null;
    /**Partner PaymentOptions**/
    private String optOutCheckPartner = null;
    
    
    // CONSTRUCTORS
    public OrderForm() {
        // The bundle is loaded once per form instance and later used by getAttributes.
        bundle = PropertiesBundle.getInstance(BUNDLE_NAME);
    }

    // setters/getters
    public void setCountryCode(String cC) {
        countryCode = cC;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setBankAccountName(String bAccountName) {
        bankAccountName = bAccountName;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public void setBankName(String bName) {
        bankName = bName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankLocation(String bLocation) {
        bankLocation = bLocation;
    }

    public String getBankLocation() {
        return bankLocation;
    }

    public void setBankCode(String bCode) {
        bankCode = bCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setNameOnCard(String nOnCard) {
        nameOnCard = nOnCard;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public String getCreditCardType() {
        return creditCardType;
    }

    public void setCreditCardType(String cardType) {
        creditCardType = cardType;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public void setExpirationMonth(String month) {
        expirationMonth = month;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationYear(String year) {
        expirationYear = year;
    }

    public void setCreditCardNumber(String ccNumber) {
        creditCardNumber = ccNumber;
    }

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public void setBankAccountNumber(String acntNumber) {
        bankAccountNumber = acntNumber;
    }

    public String getOptOutCheck() {
        return optOutCheck;
    }

    public void setOptOutCheck(String oo) {
        optOutCheck = oo;
    }

    public String getOptOutCheckPartner() {
        return optOutCheckPartner;
    }

    public void setOptOutCheckPartner(String ooP) {
        optOutCheckPartner = ooP;
    }

    /**
     * Precondition: billingFormFields and shippingFormFields must already be in the session, as
     * ShoppingCartDispatchAction.checkout stores them. The full validation path also needs a
     * numeric storeid session attribute.
     */
    public ActionErrors validate(ActionMapping mapping,
            HttpServletRequest request) {
        
        List billingFields = (List)request.getSession().getAttribute("billingFormFields");
        List shippingFields = (List)request.getSession().getAttribute("shippingFormFields");
 
        String skipValidation = request.getParameter("skipValidation");
        //when validation is skipped, only keep the submitted values
        if ( "true".equals(skipValidation) ) {
            // With skipValidation=true the submitted values are still written into the session
            // FormFields so the page can redisplay them. The empty ActionErrors then tells Struts
            // the form passed.
            for ( int i=0; i<billingFields.size(); i++ ) {
                FormField field = (FormField) billingFields.get(i);
                String value = request.getParameter(field.getName());
                field.setValue(value);
                billingFields.set(i, field);
            }
            for ( int i=0; i<shippingFields.size(); i++ ) {
                FormField field = (FormField) shippingFields.get(i);
                String value = request.getParameter(field.getName());
                field.setValue(value);
                shippingFields.set(i, field);
            }
            return new ActionErrors();
        } 

        FormValidatorManager validator = new FormValidatorManager();
        
        ArrayList errorArray = new ArrayList();
        boolean bRequired = false;
        boolean bError = false;

        String storeIdStr = (String) request.getSession().getAttribute(
                "storeid");
        // storeid must be a numeric string, or parseInt throws NumberFormatException out of
        // validate.
        int storeId = Integer.parseInt(storeIdStr);

        // get the store for its location
        StoreManager storeMan = new StoreManager();
        // The store's location id is passed along with every field check in both loops.
        Store store = storeMan.getStore(storeId);
        
        
        //loop through billingFields and add each error to the errorArray
        for ( int i=0; i<billingFields.size(); i++ ) {
            FormField field = (FormField) billingFields.get(i);
            LoggerImpl.log(LoggerImpl.INFO, "before name: " + field.getName()
                    + " value: " + field.getValue());

            // A field type of 2 marks the field as required; every other type is validated as
            // optional.
            String fieldType = Integer.toString(field.getFieldType());

            if (fieldType.equals("2")) {
                bRequired = true;
            }else{
                bRequired = false;
            }
            String value = request.getParameter(field.getName());
            // Setting the value on the session's FormField keeps what the user typed even when
            // validation fails; set(i, field) writes the same object back.
            field.setValue(value);
            LoggerImpl.log(LoggerImpl.INFO, "after name: " + field.getName()
                    + " value: " + field.getValue());

            billingFields.set(i, field);
            String[] errors = validator.validate(field.getFieldValidator(), value,
                    bRequired, store.getLocationId());
            if (errors != null) {
                for (int j = 0; j < errors.length; j++) {
                    if (errors[j] != null) {
                        StringBuffer errorMsg = new StringBuffer(errors[j]);
                        //inserts the field label in the properties message
                        int start = errors[j].indexOf("#");
                        int end = errors[j].lastIndexOf("#");
                        // The span from the first to the last # is replaced by the field label, so
                        // "#name# is required" on a field labelled Email becomes "Email is
                        // required". With a single # only that one character is replaced.
                        if (start != -1 && end != -1) {
                            errorMsg = errorMsg.replace(start, end + 1, field
                                    .getLabel());
                        }
                        if (errorMsg != null) {
                            // errorArray collects StringBuffer objects, not Strings, and these are
                            // what the errorMsg attribute exposes.
                            errorArray.add(errorMsg);
                        }
                        // bError stays true once any field in either list fails, and it decides
                        // which branch runs after both loops.
                        bError = true;
                    }
                }
            }
        }//end for: loop through fields
        
        //loop through shippingFields and add each error to the errorArray
        for ( int i=0; i<shippingFields.size(); i++ ) {
            // Shipping fields are checked the same way, and their messages join the same
            // errorArray after the billing ones.
            FormField field = (FormField) shippingFields.get(i);

            String fieldType = Integer.toString(field.getFieldType());

            if (fieldType.equals("2")) {
                bRequired = true;
            }else{
                bRequired = false;
            }
            
            String value = request.getParameter(field.getName());
            field.setValue(value);
            LoggerImpl.log(LoggerImpl.INFO, "shipping after name: " + field.getName()
                    + " value: " + field.getValue());

            shippingFields.set(i, field);
            String[] errors = validator.validate(field.getFieldValidator(), value,
                    bRequired, store.getLocationId());
            if (errors != null) {
                for (int j = 0; j < errors.length; j++) {
                    if (errors[j] != null) {
                        StringBuffer errorMsg = new StringBuffer(errors[j]);
                        //inserts the field label in the properties message
                        int start = errors[j].indexOf("#");
                        int end = errors[j].lastIndexOf("#");
                        if (start != -1 && end != -1) {
                            errorMsg = errorMsg.replace(start, end + 1, field
                                    .getLabel());
                        }
                        if (errorMsg != null) {
                            errorArray.add(errorMsg);
                        }
                        bError = true;
                    }
                }
            }
        }//end for: loop through shipping fields
        
        
        
        //Now we have error messages bubbling up from the two for 
        //loops.  Let's add them as request attributes and add an ActionError
        //so that we get back to the page properly.
        orderErrors = new ActionErrors();
        // When any field failed, the Struts Validator rules are not run at all. The single
        // empty-keyed error only makes the returned ActionErrors non-empty.
        if (bError) {
            request.setAttribute("errorMsg", errorArray);
            //this is a flag to set the validation status so that the 
            //JSP reponds successfully.
            orderErrors.add("", new ActionError(""));
            
        } else {          
            request.getParameter("isShippingBilling");

            /**
             * Struts validation based on the selected payment type
             */
            ActionErrors errors = super.validate(mapping, request);
            //get the name of the payment selected
            String payment = request.getParameter("payment");
            
            //keep only the errors of the fields belonging to the payment type
            if ( CREDIT_CARD_VALUE.equals(payment) ) {
                // super.validate checks every rule for this form, so errors for the unselected
                // payment type are dropped by copying only the keys listed under creditCardFields
                // or directDebitFields.
                addOrderErrors(errors, "creditCardFields");
            } else if ( DIRECT_DEBIT_VALUE.equals(payment) ) {
                addOrderErrors(errors, "directDebitFields");
            } else if ( payment == null ) {
                // A missing payment parameter is reported under the payment key, with the
                // cart.paymentMethod message inserted into errors.required. A value matching none
                // of the codes returns an empty result.
                orderErrors.add("payment", new ActionError("errors.required", Resources.getMessage(request, "cart.paymentMethod")));
            }
        }

        return orderErrors;
    }

    /**
     * Nulls every payment property, including both opt-out values, so values from an earlier
     * request do not carry into this one.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        this.nameOnCard = null;
        this.creditCardType = null;
        this.creditCardNumber = null;
        this.bankAccountNumber = null;
        this.expirationMonth = null;
        this.expirationYear = null;
        this.countryCode = null;
        this.bankAccountName = null;
        this.bankAccountNumber = null;
        this.bankName = null;
        this.bankLocation = null;
        this.bankCode = null;
        this.optOutCheck = null;
        this.optOutCheckPartner = null;
    }

    
    /**
     * Reads one bundle property and splits it on commas, trimming each part; for example
     * "nameOnCard, creditCardNumber" gives {"nameOnCard", "creditCardNumber"}.
     */
    protected String[] getAttributes(String property) {
        String attributesProperty = bundle.getProperty(property);
        String[] splitAttributes = attributesProperty.split(",");
        String[] attributes = new String[splitAttributes.length];
        for ( int i=0; i < splitAttributes.length; i++ ) {
            attributes[i] = splitAttributes[i].trim();
        }
        return attributes;
    }
    
    /**
     * For each property name listed under the given bundle key, copies every message that errors
     * holds for that name into orderErrors under the same key. Names with no errors add nothing,
     * and nothing is added until validate has created orderErrors.
     */
    public void addOrderErrors( ActionErrors errors, String property ) {
        String[] attributes = getAttributes(property);
        
        for ( int i=0; i < attributes.length; i++ ) {
            String key = attributes[i];
            
            Iterator errorsIterator = errors.get(key);
            while ( errorsIterator.hasNext() ) {
                ActionMessage message = (ActionMessage)errorsIterator.next();
                if ( orderErrors != null ) {
                    orderErrors.add(key, message);
                }
               
            }
        }
    }


}
