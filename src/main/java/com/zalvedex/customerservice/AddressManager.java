/*
 * Backs a change-of-address flow: it holds an account plus a current and a new AddressBean, builds
 * those beans from form fields or from an AccountBean, and turns them into Profile objects on a
 * ChangeOfAddress record that submitChangeAddress passes to ChangeOfAddressHandler. The record,
 * the handler and the QueryProcessor are created once per instance and reused by every later call.
 * setCurrentAddress and setNewAddress must run before submitChangeAddress, and getConfirmation
 * reads the effective date that submitChangeAddress stored. getStateList and getCountryList run
 * configured lookup queries through the shared QueryProcessor and map each result row to a
 * StateBean or CountryBean.
 */
package com.zalvedex.customerservice;

import com.zalvedex.bean.CountryBean;
import com.zalvedex.bean.StateBean;
import com.zalvedex.commerce.order.ChangeOfAddress;
import com.zalvedex.commerce.order.ChangeOfAddressHandler;
import com.zalvedex.commerce.order.Profile;
import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.customerservice.bean.AddressBean;
import com.zalvedex.customerservice.bean.AddressConfirmationBean;
import com.zalvedex.customerservice.bean.ConfirmationBean;
import com.zalvedex.customerservice.bean.ProductBean;
import com.zalvedex.dao.BaseManager;
import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

/**
 * Relies on BaseManager for getQueryProcessor, getProperty and getAttributes, which the list
 * methods call with the key constants declared below.
 */
public class AddressManager extends BaseManager {

    /**
     * Also passed as the bundle argument of every LoggerImpl.log call in this class and returned
     * by getConfig.
     */
    private static final String BUNDLE_NAME = "resources.com.zalvedex.customerservice.AddressManager";
    /**
     * Keys looked up through getProperty for query text and through getAttributes for the
     * attribute list of each lookup query.
     */
    public final static String GET_STATES_QUERY_PROPERTY = "getStatesQueryProperty";
    public final static String GET_STATES_ATTRIBUTES = "stateAttributesList";
    public final static String GET_COUNTRIES_QUERY_PROPERTY = "getCountriesQueryProperty";
    public final static String GET_COUNTRIES_ATTRIBUTES = "countryAttributesList";
    private AccountBean account = null;
    private AddressBean currentAddress = null;
    private AddressBean newAddress = null;
    /**
     * One record per instance: a second submitChangeAddress overwrites its fields, and any field
     * that call does not set keeps its earlier value.
     */
    private ChangeOfAddress addressChange = null;
    private ChangeOfAddressHandler addressHandler = null;
    private QueryProcessor query = null;
    /**
     * Cursor reassigned by both list methods; its value means nothing between calls.
     */
    private Iterator iterator = null;
    /**
     * Public and also reachable through its getter and setter; submitChangeAddress copies it onto
     * the change record, so it may be null there if never set.
     */
    public Integer optStatusTransactionId;

    public AddressManager() {
        addressChange = new ChangeOfAddress();
        addressHandler = new ChangeOfAddressHandler();
        // Made once here; each list method destroys it in its finally block and prepares it again
        // with setValue and init on the next call.
        query = getQueryProcessor();
    }

    public String getConfig() {
        return BUNDLE_NAME;
    }

    public void setAccount(AccountBean inAccount) {
        account = inAccount;
    }

    public AccountBean getAccount() {
        return account;
    }

    public void setCurrentAddress (AddressBean inCurrentAddress) {
        currentAddress = inCurrentAddress;
    }

    public AddressBean getCurrentAddress() {
        return currentAddress;
    }

    public void setNewAddress (AddressBean inNewAddress) {
        newAddress = inNewAddress;
    }

    public AddressBean getNewAddress() {
        return newAddress;
    }

    /**
     * Copies form fields into a new AddressBean, including inOptOut, which getProfileInfo later
     * reads through getOptOut().
     */
    public AddressBean getAddressInformation(String inAccountNumber, String inFirstName, String inLastName,
                                             String inAddress1, String inAddress2, String inCity, String inState,
                                             String inCountryId, String inPostalCode, String inPhone, String inAddressEffectiveMonth,
                                             String inAddressEffectiveDay, String inAddressEffectiveYear, String inEmail,
                                             String inOptOut){

        AddressBean address = new AddressBean();

        address.setAccountNumber(inAccountNumber);
        address.setFirstName(inFirstName);
        address.setLastName(inLastName);
        address.setAddress1(inAddress1);
        address.setAddress2(inAddress2);
        address.setCity(inCity);
        address.setState(inState);
        address.setCountryId(inCountryId);
        address.setPostalCode(inPostalCode);
        address.setPhone(inPhone);
        
        // The date is set only when all three parts are non-null, and the parts are joined with no
        // separator, so "MM" + "DD" + "YYYY" becomes "MMDDYYYY". Empty strings pass this check.
        if ((inAddressEffectiveMonth != null) && (inAddressEffectiveDay != null) && (inAddressEffectiveYear != null)) {
            address.setAddressEffectiveDate(inAddressEffectiveMonth + inAddressEffectiveDay + inAddressEffectiveYear);
        }

        address.setEmail(inEmail);
        // This opt-out string becomes the Profile emailOptOut in getProfileInfo.
        address.setOptOut(inOptOut);
        return address;
    }

    /**
     * Copies only name, street, city, state and postal code from the account; phone, email,
     * opt-out and effective date are not set here.
     */
    public AddressBean getAddressInformation(AccountBean inAccount) {

        AddressBean address = new AddressBean();

        address.setAccountNumber(inAccount.getAccountNumber());
        address.setFirstName(inAccount.getFirstName());
        address.setLastName(inAccount.getLastName());
        address.setAddress1(inAccount.getAddress1());
        address.setAddress2(inAccount.getAddress2());
        address.setCity(inAccount.getCity());
        address.setState(inAccount.getState());
        address.setPostalCode(inAccount.getPostalCode());
        // Country comes from the first character of the postal code: "12345" gives US_COUNTRY_ID
        // (1), a code starting with a letter gives CA_COUNTRY_ID (2), and a null or empty code
        // leaves the country unset.
        if(inAccount.getPostalCode() != null && !inAccount.getPostalCode().equals("")) {
            if(Character.isDigit( inAccount.getPostalCode().charAt(0) )){
                address.setCountryId(Constants.US_COUNTRY_ID);    //USA
            }else{
                address.setCountryId(Constants.CA_COUNTRY_ID);   //CANADA
            }
        }

        return address;
    }

    /**
     * Needs both addresses set beforehand, or getProfileInfo throws NullPointerException. The date
     * parts must be numeric strings, or parseInt throws NumberFormatException before anything is
     * stored. It returns true whenever it completes; failures surface only as exceptions.
     */
    public boolean submitChangeAddress(String inEffectiveMonth, String inEffectiveDay, String inEffectiveYear, ProductBean product, String trackingId) {

        Profile currentProfile = new Profile();
        Profile newProfile = new Profile();

        int effectiveMonth = Integer.parseInt(inEffectiveMonth);
        int effectiveDay = Integer.parseInt(inEffectiveDay);
        int effectiveYear = Integer.parseInt(inEffectiveYear);
        // GregorianCalendar months start at zero, so month "1" becomes 0. The calendar is lenient
        // by default, so day 31 of month 4 rolls forward to the first of month 5 instead of
        // failing.
        GregorianCalendar effectiveDate = new GregorianCalendar(effectiveYear, effectiveMonth-1, effectiveDay);

        currentProfile = getProfileInfo(getCurrentAddress());
        newProfile = getProfileInfo(getNewAddress());

        addressChange.setOldProfile(currentProfile);
        addressChange.setNewProfile(newProfile);
        addressChange.setEffectiveDate(effectiveDate.getTime());
        addressChange.setTrackingId(trackingId);
        addressChange.setOptStatusTransactionId(this.getOptStatusTransactionId());

        // With a product, a fulfillment system of SERV selects SERV_TRANSACTION (2000) and SERVPF
        // selects SERVPF_TRANSACTION (2100). Any other value leaves the pipeline id as the record
        // last held it, and a null system throws NullPointerException. With no product, the
        // pipeline is 2000 and the product type is 1.
        if(product != null) {
            addressChange.setProductTypeId(product.getProductId());
            if(product.getFulfillmentSystem().equals(Constants.SERV_ACCOUNT)){
                addressChange.setFulfillmentPipelineId(Constants.SERV_TRANSACTION);
            }else if(product.getFulfillmentSystem().equals(Constants.SERVPF_ACCOUNT)){
                addressChange.setFulfillmentPipelineId(Constants.SERVPF_TRANSACTION);
            }
        } else{
            addressChange.setFulfillmentPipelineId(Constants.SERV_TRANSACTION);
            addressChange.setProductTypeId(1);
        }
        
        // Runs only after every field is set; nothing here catches what the handler throws.
        addressHandler.insertChangeOfAddress(addressChange);

        return true;
    }

    /**
     * Field-for-field copy, except that optOut goes to emailOptOut and the concatenated
     * effective-date string goes to createDate. A null address throws NullPointerException.
     */
    public Profile getProfileInfo(AddressBean address) {

        Profile profile = new Profile();

        profile.setAccountNumber(address.getAccountNumber());
        profile.setFirstName(address.getFirstName());
        profile.setLastName(address.getLastName());
        profile.setAddress1(address.getAddress1());
        profile.setAddress2(address.getAddress2());
        profile.setCity(address.getCity());
        profile.setState(address.getState());
        profile.setCountryId(address.getCountryId());
        profile.setPostalCode(address.getPostalCode());
        profile.setPhone(address.getPhone());
        profile.setEmail(address.getEmail());
        profile.setEmailOptOut(address.getOptOut());
        profile.setCreateDate(address.getAddressEffectiveDate());

        return profile;
    }

    public ArrayList getStateList() {

        Collection results = null;
        ArrayList stateValues = null;
        ArrayList states = null;
        StateBean tempState = null;
        Object[] params = null;
        // Fetched outside the try, so anything getAttributes throws is not handled here.
        Object[] attributes = this.getAttributes(GET_STATES_ATTRIBUTES);

        try {
            // The order matters: query text, then init, then type 0, no parameters, the attribute
            // list, process and finally getResult.
            query.setValue(this.getProperty(GET_STATES_QUERY_PROPERTY));
            query.init();
            query.setType(0);

            query.setParameters(params);
            query.setAttributes(attributes);

            query.process();

            results = query.getResult();

            iterator = results.iterator();
            states = new ArrayList();

            // Each row is an ArrayList with the abbreviation at index 0 and the name at index 1; a
            // row of another shape fails with ClassCastException, which is not caught.
            while(iterator.hasNext()) {
                stateValues = (ArrayList) iterator.next();
                tempState = new StateBean();
                tempState.setStateAbbreviation((String)stateValues.get(0));
                tempState.setStateName((String)stateValues.get(1));
                states.add(tempState);
            }
        } catch(QueryException qe) {
            LoggerImpl.log(BUNDLE_NAME,  LoggerImpl.SEVERE, this.getClass().getName(), "getStateList()",
                    "QueryException: " + qe.getMessage());
        } finally {
            try {
                if(query != null) query.destroy();
            } catch(QueryException qe) {
               LoggerImpl.log(BUNDLE_NAME,  LoggerImpl.SEVERE, this.getClass().getName(), "getStateList()",
                        "QueryException closing connection: " + qe.getMessage());
            }

        }

        return states;
    }

    public ArrayList getCountryList() {

        Collection results = null;
        ArrayList countryValues = null;
        ArrayList countries = null;
        CountryBean tempCountry = null;
        Object[] params = null;
        Object[] attributes = this.getAttributes(GET_COUNTRIES_ATTRIBUTES);

        try {
            query.setValue(this.getProperty(GET_COUNTRIES_QUERY_PROPERTY));
            query.init();
            query.setType(0);

            query.setParameters(params);
            query.setAttributes(attributes);

            query.process();

            results = query.getResult();

            iterator = results.iterator();
            countries = new ArrayList();

            while(iterator.hasNext()) {
                // Index 0 must be an Integer and is stored as text, so 2 becomes "2"; index 1
                // holds the abbreviation and index 2 the name.
                countryValues = (ArrayList) iterator.next();
                tempCountry = new CountryBean();
                tempCountry.setCountryId(((Integer)countryValues.get(0)).toString());
                tempCountry.setCountryAbbreviation((String)countryValues.get(1));
                tempCountry.setCountryName((String)countryValues.get(2));
                countries.add(tempCountry);
            }
        } catch(QueryException qe) {
            LoggerImpl.log(BUNDLE_NAME,  LoggerImpl.SEVERE, this.getClass().getName(), "getCountryList()",
                    "QueryException: " + qe.getMessage());
        } finally {
            try {
                if(query != null) query.destroy();
            } catch(QueryException qe) {
               LoggerImpl.log(BUNDLE_NAME,  LoggerImpl.SEVERE, this.getClass().getName(), "getCountryList()",
                        "QueryException closing connection: " + qe.getMessage());
            }

        }

        return countries;
    }

    /**
     * The effective date comes from the record filled by the latest submitChangeAddress on this
     * instance, so call that first. Both addresses are the beans currently held.
     */
    public ConfirmationBean getConfirmation() {

        AddressConfirmationBean confirmation = new AddressConfirmationBean();
        Date effectiveDate = addressChange.getEffectiveDate();

        confirmation.setType(3);
        confirmation.setEffectiveDate(effectiveDate);
        confirmation.setOldAddress(getCurrentAddress());
        confirmation.setNewAddress(getNewAddress());

        return confirmation;
    }

    public Integer getOptStatusTransactionId() {
        return optStatusTransactionId;
    }

    public void setOptStatusTransactionId(Integer optStatusTransactionId) {
        this.optStatusTransactionId = optStatusTransactionId;
    }

}
