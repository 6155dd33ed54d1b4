/*
 * Looks up a customer account through an external fulfillment lookup and turns either of its two
 * response shapes, one for the SERV system and one for SERVPF, into a single AccountBean.
 * getAccountInformation resolves the product, builds the request parameters for that product's
 * fulfillment system and sends them. It checks the returned lookup status and, on "OK", hands the
 * response to populateAccountBean, which copies scalar fields and record tables into beans. Status
 * checks compare an account against a list of disabled statuses read through the inherited query
 * processor. determineRenewal fills a RenewalBean with type, term, value, promotion key, cover
 * price and discount from an account and a publication. The query processor, the product manager
 * and an iterator field are instance state shared by every call on one instance.
 */
package com.zalvedex.customerservice;

import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.customerservice.bean.AccountResponseBean;
import com.zalvedex.customerservice.bean.GiftBean;
import com.zalvedex.customerservice.bean.MagazineBean;
import com.zalvedex.customerservice.bean.OrderBean;
import com.zalvedex.customerservice.bean.ProductBean;
import com.zalvedex.customerservice.bean.PublicationBean;
import com.zalvedex.customerservice.bean.RenewalBean;
import com.zalvedex.customerservice.bean.ReturnBean;
import com.zalvedex.customerservice.bean.SeriesBean;
import com.zalvedex.customerservice.bean.ShippingBean;
import com.zalvedex.customerservice.bean.xml.serv.ClsGiftrecord;
import com.zalvedex.customerservice.bean.xml.serv.ClsGifttable;
import com.zalvedex.customerservice.bean.xml.serv.ClsMagrecord;
import com.zalvedex.customerservice.bean.xml.serv.ClsMagtable;
import com.zalvedex.customerservice.bean.xml.serv.ClsUiidataresponse;
import com.zalvedex.customerservice.bean.xml.servpf.ClsOrdprodrecord;
import com.zalvedex.customerservice.bean.xml.servpf.ClsOrdprodtable;
import com.zalvedex.customerservice.bean.xml.servpf.ClsRtnprodrecord;
import com.zalvedex.customerservice.bean.xml.servpf.ClsRtnprodtable;
import com.zalvedex.customerservice.bean.xml.servpf.ClsSeriesrecord;
import com.zalvedex.customerservice.bean.xml.servpf.ClsSeriestable;
import com.zalvedex.customerservice.bean.xml.servpf.ClsShpprodrecord;
import com.zalvedex.customerservice.bean.xml.servpf.ClsShpprodtable;
import com.zalvedex.customerservice.util.HTTPRequestSender;
import com.zalvedex.customerservice.util.ResponseLogger;
import com.zalvedex.dao.BaseManager;
import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.util.CDSTextUtils;
import com.zalvedex.util.StringUtils;
import com.zalvedex.util.logging.LoggerImpl;

import de.ispsoft.jaxme.JMAnyElement;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * getQueryProcessor, getProperty and getAttributes are not defined here and are called as
 * inherited members of BaseManager.
 */
public class AccountManager extends BaseManager {

    /**
     * The same bundle name is passed as the first argument of every log call in this class.
     */
    private static final String BUNDLE_NAME = "resources.com.zalvedex.customerservice.AccountManager";
    /**
     * Key of the property whose value fills the second request slot in getAccountInformation for
     * both fulfillment systems.
     */
    private static final String SWITCH_ID_PROPERTY = "switchId";
    
    /**
     * Key of the property holding the query text that getDisabledAccounts runs.
     */
    public static final String GET_ACCOUNT_LIST_PROPERTY = "accountListQueryProperty";
    /**
     * Key of the attribute array bound to that query before it is processed.
     */
    public static final String GET_ACCOUNT_LIST_ATTRIBUTES = "accountListQueryAttributes";
    
    /**
     * Century prefix that updateDateAddYearTo2000 inserts ahead of a two-digit year.
     */
    private static final String TWENTY = "20";

    /**
     * Obtained once in the constructor and reused by every getDisabledAccounts call, which
     * configures it from scratch and destroys it in its finally block.
     */
    private QueryProcessor query = null;
	/**
	 * Holds the row iterator of the latest getDisabledAccounts call; because it lives on the
	 * instance, two overlapping calls on one instance would overwrite each other's iterator.
	 */
	private Iterator iterator = null;
	
    /**
     * Shared product lookup used by populateAccountBean for return, order and shipping rows;
     * getAccountInformation and padAccountNumber build their own local ProductManager instead of
     * using this one.
     */
    private ProductManager productManager = null;
	
    /**
     * Both collaborators are created here, so later methods can use them without null checks.
     */
    public AccountManager() {
    	query = getQueryProcessor();
    	productManager = new ProductManager();     
    }
    
    public String getConfig() {
        return BUNDLE_NAME;
    }

	/**
	 * Method getDisabledAccounts.
	 * @return Collection
	 */
	public Collection getDisabledAccounts() throws AccountException {
        // Runs the configured account-list query and returns a list of three-element lists, each
        // holding columns 0, 1 and 2 of one result row in that order; isValidStatus reads index 1
        // of each row as a status.
        Collection results = null;
        ArrayList accounts = null;

		// The attributes are read before the try, so a failure here is not turned into an
		// AccountException by this method.
		Object[] attributes = getAttributes(GET_ACCOUNT_LIST_ATTRIBUTES);

		try {
			// Each call sets up the shared processor again: the query text from the bundle
			// property, then init, type 0 and the attributes, and only then process and getResult.
			query.setValue(getProperty(GET_ACCOUNT_LIST_PROPERTY));
            query.init();
            query.setType(0);
            query.setAttributes(attributes);			
			query.process();
            results = query.getResult();
			// The iterator goes into the instance field rather than a local, so it outlives this
			// call until the next one replaces it.
			iterator = results.iterator();          
			accounts = new ArrayList();
			while(iterator.hasNext()) {
				// Each row must be a list with at least three columns; a shorter row throws
				// IndexOutOfBoundsException, which the QueryException handler does not catch.
				ArrayList itemValues = (ArrayList)iterator.next();
				Object id = itemValues.get(0);
				Object status = itemValues.get(1);
				Object system = itemValues.get(2);
				// Copying into a fresh list keeps only the first three columns, so any further
				// columns of the row are dropped from the result.
				ArrayList row = new ArrayList();
	            row.add(id);
	            row.add(status);
	            row.add(system);
	            accounts.add(row);
			}
		} catch (QueryException qe) {			
			// Only the message survives; the QueryException's type and stack trace are not carried
			// into the AccountException.
			throw new AccountException(qe.getMessage());
		} finally {
			// destroy runs after success and after failure alike; if destroy itself throws, its
			// AccountException replaces any exception already leaving the try block.
			try{
				query.destroy();
			}catch(QueryException qe){
				throw new AccountException(qe.getMessage());
			}	
		}
		// A query with no rows yields an empty list.
		return accounts;
	}

	/**
	 * Method isValidStatus.
	 * @param account
	 * @return boolean
	 */
	public boolean isValidStatus(AccountBean account) throws AccountException {
		// An account is valid unless its status equals, ignoring case, column 1 of some disabled
		// row; for example "closed" against a row holding "CLOSED" gives false. A null account is
		// invalid, while a non-null account with a null status stays valid because the null check
		// skips every comparison.
		boolean isValid = true;
		if(account != null){
			String status = account.getAccountStatus();
			// The database query runs on every call; nothing is cached between calls.
			Collection disabledAccounts = getDisabledAccounts();			
			if(disabledAccounts.size() > 0){
				Iterator iterator = disabledAccounts.iterator();
				while(iterator.hasNext()){
					ArrayList row = (ArrayList)iterator.next();
					String invalidStatus = (String)row.get(1);
					// The loop keeps scanning after a match, which does not change the outcome
					// because isValid only ever moves from true to false.
					if(status != null && invalidStatus != null && status.equalsIgnoreCase(invalidStatus)){
						isValid = false;
					}
				}
			}
		}else{
			isValid = false;	
		}
		return isValid;
	}

	/**
	 * True only when the status is exactly "CREDIT PENDING" and the base order set code is exactly
	 * "RECIPIENT", both case-sensitive; "credit pending" gives false, and a null account or null
	 * field gives false.
	 */
	public boolean isCreditPendingStatus(AccountBean account) throws AccountException {
		boolean isCreditPending = false;
		if(account != null){
			String status = account.getAccountStatus();
			String code = account.getBaseOrderSetCode();
			if(status != null && status.equals("CREDIT PENDING") && code != null && code.equals("RECIPIENT")){
				isCreditPending = true;
			}
		}
		return isCreditPending;
	}
	
	/**
	 * Method getAccountInformation.
	 * @param productId
	 * @param accountNumber
	 * @param zipCode
	 * @return AccountResponseBean
	 */
	public AccountResponseBean getAccountInformation(String productId, String accountNumber, String zipCode) throws AccountException {
		// Every exception in the try, including a NumberFormatException from productId and
		// failures of the sender, is rethrown as an AccountException carrying only its message.
		AccountResponseBean accountResponse = null;
	    AccountBean account = null;
	    // This local shadows the productManager field, so each call builds a fresh ProductManager
	    // for the product lookup.
	    ProductManager productManager = null;
	    ProductBean product = null;
	    String message = null;

		try {
			productManager = new ProductManager();
			// productId must be a decimal integer string; "abc" throws NumberFormatException,
			// which the catch below wraps.
			product = productManager.getProductInfo(Integer.parseInt(productId));			
			String fulfillmentSystem = product.getFulfillmentSystem();
			String switchId = getProperty(SWITCH_ID_PROPERTY);
			String clientAbbreviation = product.getClientAbbreviation();
			String productLineAbbreviation = product.getProductLineAbbreviation();
			LoggerImpl.log(this.BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(), "getAccountInformation()", "fulfillmentSystem: " 
            + fulfillmentSystem +  " clientAbbreviation: " + clientAbbreviation +  " productLineAbbreviation: " + productLineAbbreviation);
			HTTPRequestSender sender = new HTTPRequestSender();
			// Slot layout depends on the system: SERVPF puts the product line abbreviation in slot
			// 3 and the account number in slot 4, while SERV puts the account number in slot 3.
			// Slot 6 stays null in SERV through the array default, and any other system value
			// leaves all seven slots null.
			String[] params = new String[7];
			
			if(fulfillmentSystem.equalsIgnoreCase("SERVPF")){
				params[0] = fulfillmentSystem;
				params[1] = switchId;
				params[2] = clientAbbreviation;				
				params[3] = productLineAbbreviation;
				params[4] = accountNumber;
				params[5] = null;
				params[6] = null;
				
			} else if (fulfillmentSystem.equalsIgnoreCase("SERV")){
				params[0] = fulfillmentSystem;
				params[1] = switchId;
				params[2] = clientAbbreviation;
				params[3] = accountNumber; 
				params[4] = null;
				params[5] = null;
				
			}
			
			// The reply is cast to JMAnyElement; getLookupStatus and populateAccountBean then
			// choose their branch by its concrete response class.
			JMAnyElement uiiResponse = (JMAnyElement) sender.send(params);
			// A null status, from a missing element or an unrecognised response class, makes
			// equalsIgnoreCase throw NullPointerException, which the catch turns into an
			// AccountException.
			String lookupStatus = getLookupStatus(uiiResponse);
			
			// Only "OK" produces an account; every other status leaves account null and picks a
			// message key. For example "MR" gives errors.maintenance, "AN" gives
			// errors.invalidAccount and "XX" gives errors.accountAccess.
			if(lookupStatus.equalsIgnoreCase("OK")){
				account = populateAccountBean(uiiResponse, product);
				// The response is logged only when the populated bean also reports an "OK" lookup
				// status, which populateAccountBean copies from the same response element.
				if(account.getLookUpStatus().equalsIgnoreCase("OK")){
					ResponseLogger.log(uiiResponse);
				}
			}else if(lookupStatus.equalsIgnoreCase("CR")
					|| lookupStatus.equalsIgnoreCase("MR")
					|| lookupStatus.equalsIgnoreCase("EF")){
				message = "errors.maintenance";				
			}else if(lookupStatus.equalsIgnoreCase("AN")){
				message = "errors.invalidAccount";
			}else{
				message = "errors.accountAccess";
			}
			
			// The response bean carries both values: after "OK" the message is null, otherwise the
			// account is null.
			accountResponse = new AccountResponseBean();
			accountResponse.setAccount(account);
			accountResponse.setMessage(message);
			
		} catch (Exception e) {
			throw new AccountException(e.getMessage());
		} 
		return accountResponse;  		
	    
	}

	/**
	 * Method populateAccountBean.
	 * @param inResponse
	 * @param selectedProduct
	 * @return AccountBean
	 * @throws AccountException
	 */
	
	public AccountBean populateAccountBean(Object inResponse, ProductBean selectedProduct) throws AccountException {
	    
	    // Copies a SERV or SERVPF lookup response into a new AccountBean, choosing the branch by
	    // the response's concrete class. For any other object both branches are skipped: system
	    // and every collection stay null, and only the three empty SeriesBeans, the prepopulation
	    // map built from null values and the creation date are set.
	    AccountBean accountBean = new AccountBean();
	    
	    /** Account Level **/
	    String system = null;
	    String locatorId = null;
	    String lookUpStatus = null;
	    String requestedAccountNumber = null;
	    String accountNumber = null;
	    String name = null;
	    String address1 = null;
	    String address2 = null;
	    String address3 = null;
	    String city = null;
	    String state = null;
	    String postalCode = null;
	    String addressEffectiveDate = null;
	    String accountStatus = null;
	    String accountBalance = null;
	    String nonGiftBalance = null;
	    String giftBalance = null;
	    String expiringIssueDescription = null;
	    String expiringIssueDate = null;
	    String lastIssueServedDescription = null;
	    String lastIssueServedDate = null;
	    String renewalCount = null;
	    String remainingIssueCount = null;
	    String paidExpirationDescription = null;
	    String paidExpirationDate = null;
	    String autoRenewalIndicator = null;
	    String lastPaymentDate = null;
	    String lastPaymentAmount = null;
	    String lastPaymentPlanCode = null;
	    String lastPrepaidOrderDate = null;
	    String lastPrepaidOrderAmount = null;
	    String lastReturnDate = null;
	    String lastReturnPlanCode = null;
	    // These three series beans start non-null so the SERVPF branch can set plan codes on them
	    // directly; for SERV they stay empty.
	    SeriesBean lastReturnSeries = new SeriesBean();
	    String invoiceNumber = null;
	    String lastOrderDate = null;
	    String lastOrderPlanCode = null;
	    SeriesBean lastOrderSeries = new SeriesBean();
	    String lastShipDate = null;
	    String lastShipPlanCode = null;
	    SeriesBean lastShipSeries = new SeriesBean();
	    String baseOrderSetCode = null;
	    String unpaidOrderNumber = null;
	    String unpaidGiftOrderNumber = null;
	    String promotionKey = null;
	    String giftPromotionKey = null;
	    String giftCount = null;
	    String activeRecipientCount = null;
	    String baseOrderDocumentKey = null;
	    String originalOrderDate = null;
	    String term = null;
	    String value = null;
	    String term1yr = null;
	    String value1yr = null;
	    String numberOfReplacementsSent = null;
	    String numberOfIssuesExtended = null;
	    // Each collection stays null for the system that does not fill it: SERV fills only the
	    // magazine and gift sets, SERVPF only the series set and map, returns, orders and
	    // shippings.
	    LinkedHashSet seriesSubscriptions = null;
	    Map seriesMap = null;
	    LinkedHashSet magazineSubscriptions = null;
	    LinkedHashSet giftSubscriptions = null;
	    LinkedHashSet returns = null;
	    LinkedHashSet orders = null;
	    LinkedHashSet shippings = null;
	    HashMap offerPrepopParams = null;
	    /** Account Level **/
	    
		if(inResponse instanceof ClsUiidataresponse) {
		    // Both generated response types share the simple name ClsUiidataresponse; the
		    // unqualified name refers to the imported serv package, so the fully qualified name
		    // keeps this branch on the SERV type.
		    com.zalvedex.customerservice.bean.xml.serv.ClsUiidataresponse response = null;
			response = (com.zalvedex.customerservice.bean.xml.serv.ClsUiidataresponse)inResponse;
			system = "SERV";
			LoggerImpl.log(this.BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(), "populateAccountBean()", "Response: "+response.toString());
			
			try{
			    /** Account Level **/
			    /** Simple Fields **/
			    /** XML to Bean **/
			    if(response.eLocatorid != null && response.eLocatorid.size() > 0){
			        // Each response element is a list, and a field takes its first entry only when
			        // the list is non-null and non-empty; otherwise the field stays null, and
			        // later entries are ignored.
			        locatorId = (String) response.eLocatorid.get(0);
				}
			    if(response.eLookupsts != null && response.eLookupsts.size() > 0){
			        lookUpStatus = (String) response.eLookupsts.get(0);
				}
			    if(response.eReqacctnbr != null && response.eReqacctnbr.size() > 0){
				    requestedAccountNumber = (String) response.eReqacctnbr.get(0);
				}
			    if(response.eAcctnbr != null && response.eAcctnbr.size() > 0){
			        accountNumber = (String) response.eAcctnbr.get(0);
				}
			    if(response.eName != null && response.eName.size() > 0){
			        name = (String) response.eName.get(0);
				}
			    if(response.eAddress1 != null && response.eAddress1.size() > 0){
			        address1 = (String) response.eAddress1.get(0);
				}
			    if(response.eAddress2 != null && response.eAddress2.size() > 0){
			        address2 = (String) response.eAddress2.get(0);
				}
			    if(response.eCity != null && response.eCity.size() > 0){
			        city = (String) response.eCity.get(0);
				}
			    if(response.eStateabbr != null && response.eStateabbr.size() > 0){
			        state = (String) response.eStateabbr.get(0);
				}
			    if(response.eZipcode != null && response.eZipcode.size() > 0){
			        postalCode = (String) response.eZipcode.get(0);
				}
			    if(response.eAddrdate != null && response.eAddrdate.size() > 0){
			        addressEffectiveDate = (String) response.eAddrdate.get(0);
				}
	
			    /** Conditional Fields **/
				if(response.eServicests != null && response.eServicests.size() > 0){
				    // SERV reads the account status from eServicests, while the SERVPF branch
				    // reads it from eAcctstatus.
				    accountStatus = (String) response.eServicests.get(0);

				}
			    if(response.eBalance != null && response.eBalance.size() > 0){
			        accountBalance = (String) response.eBalance.get(0);
				}
			    if(response.eNgbalance != null && response.eNgbalance.size() > 0){
			        nonGiftBalance = (String) response.eNgbalance.get(0);
				}
			    if(response.eGftbalance != null && response.eGftbalance.size() > 0){
			        giftBalance = (String) response.eGftbalance.get(0);
				}
			    if(response.eExpiss != null && response.eExpiss.size() > 0){
			        expiringIssueDescription = (String) response.eExpiss.get(0);
				}
			    if(response.eExpdate != null && response.eExpdate.size() > 0){
			        // Dates here carry a two-digit year that updateDateAddYearTo2000 widens;
			        // "0315" becomes "032015".
			        expiringIssueDate = (String) response.eExpdate.get(0);
			        
					/** Field Formatting */
				    if(expiringIssueDate != null && expiringIssueDate.length() > 0){
					    expiringIssueDate = updateDateAddYearTo2000(expiringIssueDate);
					}
			    }
			    if(response.eLastiss != null && response.eLastiss.size() > 0){
			        lastIssueServedDescription = (String) response.eLastiss.get(0);
				}
			    if(response.eLastissdte != null && response.eLastissdte.size() > 0){
			        lastIssueServedDate = (String) response.eLastissdte.get(0);
				}
			    if(response.eTmsrenewed != null && response.eTmsrenewed.size() > 0){
			        renewalCount = (String) response.eTmsrenewed.get(0);
				}
			    if(response.eIssremain != null && response.eIssremain.size() > 0){
			        remainingIssueCount = (String) response.eIssremain.get(0);
				}
			    if(response.ePaidexpire != null && response.ePaidexpire.size() > 0){
			        paidExpirationDescription = (String) response.ePaidexpire.get(0);
				}
			    if(response.ePaidexpdte != null && response.ePaidexpdte.size() > 0){				    
				    // If the element exists but holds an empty string, the paid expiration falls
				    // back to expiringIssueDate, which was already widened above, so
				    // expiringIssueDate must be read first. If the element is missing, the value
				    // stays null.
				    paidExpirationDate = (String) response.ePaidexpdte.get(0);				    
				    
				    /** Field Formatting */
				    if(paidExpirationDate != null && paidExpirationDate.length() > 0){
				        paidExpirationDate = updateDateAddYearTo2000(paidExpirationDate);
					} else {
					    paidExpirationDate = expiringIssueDate;
					}
			    }
			    if(response.eAutorenew != null && response.eAutorenew.size() > 0){
			        autoRenewalIndicator = (String) response.eAutorenew.get(0);
				}
			    if(response.eLstorddate != null && response.eLstorddate.size() > 0){
			        lastOrderDate = (String) response.eLstorddate.get(0);
				}
			    if(response.eLstpaydate != null && response.eLstpaydate.size() > 0){
			        lastPaymentDate = (String) response.eLstpaydate.get(0);
				}
			    if(response.eLstpayamt != null && response.eLstpayamt.size() > 0){
			        lastPaymentAmount = (String) response.eLstpayamt.get(0);
				}
			    if(response.eOrderdate != null && response.eOrderdate.size() > 0){
			        lastPrepaidOrderDate = (String) response.eOrderdate.get(0);
				}
			    if(response.eOrderamt != null && response.eOrderamt.size() > 0){
			        lastPrepaidOrderAmount = (String) response.eOrderamt.get(0);
				}
			    if(response.eOrdsetcode != null && response.eOrdsetcode.size() > 0){
			        baseOrderSetCode = (String) response.eOrdsetcode.get(0);
				}
			    if(response.eUnpdordernbr != null && response.eUnpdordernbr.size() > 0){
			        unpaidOrderNumber = (String) response.eUnpdordernbr.get(0);
				}
			    if(response.eUnpdgftordnbr != null && response.eUnpdgftordnbr.size() > 0){
			        unpaidGiftOrderNumber = (String) response.eUnpdgftordnbr.get(0);
				}
			    if(response.ePromkey != null && response.ePromkey.size() > 0){
			        promotionKey = (String) response.ePromkey.get(0);
				}
			    if(response.eGftprmkey != null && response.eGftprmkey.size() > 0){
			        giftPromotionKey = (String) response.eGftprmkey.get(0);
				}
			    if(response.eGiftcount != null && response.eGiftcount.size() > 0){
			        giftCount = (String) response.eGiftcount.get(0);
				}
			    if(response.eActrecips != null && response.eActrecips.size() > 0){
			        activeRecipientCount = (String) response.eActrecips.get(0);
				}
			    if(response.eDockey != null && response.eDockey.size() > 0){
			        baseOrderDocumentKey = (String) response.eDockey.get(0);
				}
			    if(response.eOrigorddate != null && response.eOrigorddate.size() > 0){
			        originalOrderDate = (String) response.eOrigorddate.get(0);
				}
			    if(response.eTerm != null && response.eTerm.size() > 0){
			        term = (String) response.eTerm.get(0);
				}
			    if(response.eValue != null && response.eValue.size() > 0){
			        value = (String) response.eValue.get(0);
				}
			    if(response.eTerm1yr != null && response.eTerm1yr.size() > 0){
			        term1yr = (String) response.eTerm1yr.get(0);
				}
			    if(response.eValue1yr != null && response.eValue1yr.size() > 0){
			        value1yr = (String) response.eValue1yr.get(0);
				}
			    if(response.eNbrrpliss != null && response.eNbrrpliss.size() > 0){
			        numberOfReplacementsSent = (String) response.eNbrrpliss.get(0);
				}
			    if(response.eNbrext != null && response.eNbrext.size() > 0){
			        numberOfIssuesExtended = (String) response.eNbrext.get(0);
				}
			     
			     /** Magazine Table (Magazine Subscriptions) **/
			     /** Magazine Bean Fields **/
			     /** XML to Bean **/
			     MagazineBean tempMagazineSubscription = null;
			     /** Converted **/
			     String tempMagazineAbbreviation = null;
			     String tempServiceStatus = null;
			     String tempCreditStatus = null;
			     String tempExpiringIssueDescription = null;
			     String tempExpiringIssueDate = null;
			     
			     // The set is created before the table is read, so a response without a magazine
			     // table yields an empty set rather than null.
			     magazineSubscriptions = new LinkedHashSet();
			     
				 // Only the first magazine table is read; each non-null record becomes one
				 // MagazineBean, and LinkedHashSet keeps the records in response order.
				 if(response.eMagtable != null && response.eMagtable.size() > 0){
				     ClsMagtable magTable = (ClsMagtable) response.eMagtable.get(0);
				     if(magTable.eMagrecord != null){
				         Iterator magRecIter = magTable.eMagrecord.iterator();
				         while(magRecIter.hasNext()){
			                // Resetting the temporaries at the start of every record keeps a value
			                // from the previous record out of a record that lacks that element.
			                tempMagazineSubscription = new MagazineBean();
			                tempMagazineAbbreviation = null;
			                tempServiceStatus = null;
			                tempCreditStatus = null;
			                tempExpiringIssueDescription = null;
			                tempExpiringIssueDate = null;
				             ClsMagrecord magrecord = (ClsMagrecord)magRecIter.next();
						     if(magrecord != null) {
						         if(magrecord.eMagabbr != null && magrecord.eMagabbr.size() > 0) {
		                            tempMagazineAbbreviation = (String) magrecord.eMagabbr.get(0);
			                     }
						         if(magrecord.eServicests != null && magrecord.eServicests.size() > 0) {
		                            tempServiceStatus = (String) magrecord.eServicests.get(0);
			                     }
						         if(magrecord.eCreditsts != null && magrecord.eCreditsts.size() > 0) {
		                            tempCreditStatus = (String) magrecord.eCreditsts.get(0);
			                     }
						         if(magrecord.eExpiss != null && magrecord.eExpiss.size() > 0) {
		                            tempExpiringIssueDescription = (String) magrecord.eExpiss.get(0);
			                     }
						         if(magrecord.eExpdate != null && magrecord.eExpdate.size() > 0) {
		                            tempExpiringIssueDate = (String) magrecord.eExpdate.get(0);
								    /** Field Formatting */
							        if(tempExpiringIssueDate != null && tempExpiringIssueDate.length() > 0){
								        tempExpiringIssueDate = updateDateAddYearTo2000(tempExpiringIssueDate);
								    }
			                     }

						         tempMagazineSubscription.setMagazineAbbreviation(tempMagazineAbbreviation);
						         tempMagazineSubscription.setServiceStatus(tempServiceStatus);
							     tempMagazineSubscription.setCreditStatus(tempCreditStatus);
							     tempMagazineSubscription.setExpiringIssueDescription(tempExpiringIssueDescription);
							     tempMagazineSubscription.setExpiringIssueDate(tempExpiringIssueDate);
						         magazineSubscriptions.add(tempMagazineSubscription);
		                     }			         
				         }
				     }					     
				 }

			     /** Gift Table **/
			     /** Gift Bean Fields **/
			     /** XML to Gift **/
			     GiftBean tempGiftSubscription = null;
			     /** Converted **/
			     String tempRecipientFullName = null;
			     String tempRecipientFirstName = null;
			     String tempRecipientLastName = null;
			     String tempExpiringGiftIssueDescription = null;
			     String tempExpiringGiftIssueDate = null;
			     String tempOrderNumber = null;
			     String tempBalance = null;
			     
			     giftSubscriptions = new LinkedHashSet();

				 if(response.eGifttable != null && response.eGifttable.size() > 0){			        
				     ClsGifttable giftTable = (ClsGifttable) response.eGifttable.get(0);
				     if(giftTable.eGiftrecord != null){
				         Iterator giftRecIter = giftTable.eGiftrecord.iterator();
				         while(giftRecIter.hasNext()){
			                tempGiftSubscription = new GiftBean();
			                tempRecipientFullName = null;
			                tempRecipientFirstName = null;
			                tempRecipientLastName = null;
			                tempExpiringGiftIssueDescription = null;
			                tempExpiringGiftIssueDate = null;
			                tempOrderNumber = null;
			                tempBalance = null;
				             ClsGiftrecord giftrecord = (ClsGiftrecord)giftRecIter.next();
						     if(giftrecord != null){
						         /** Conditional **/
						         if(giftrecord.eName != null && giftrecord.eName.size() > 0){
						             // First and last names come from CDSTextUtils applied to the
						             // untrimmed name, while the full name is stored trimmed
						             // below.
						             tempRecipientFullName = (String) giftrecord.eName.get(0);
							         tempRecipientFirstName = CDSTextUtils.getFirstName((String) giftrecord.eName.get(0));
							         tempRecipientLastName = CDSTextUtils.getLastName((String) giftrecord.eName.get(0));
			                     }				         
						         if(giftrecord.eExpiss != null && giftrecord.eExpiss.size() > 0){
			                        tempExpiringGiftIssueDescription = (String) giftrecord.eExpiss.get(0);
			                     }
						         if(giftrecord.eExpdate != null && giftrecord.eExpdate.size() > 0){
			                        tempExpiringGiftIssueDate = (String) giftrecord.eExpdate.get(0);
			                        // Like the other date fields, this is reformatted only when
			                        // not empty. A one-character date still throws
			                        // here.
			                        if(tempExpiringGiftIssueDate != null && tempExpiringGiftIssueDate.length() > 0){
			                            tempExpiringGiftIssueDate = updateDateAddYearTo2000(tempExpiringGiftIssueDate);
			                        }
			                     }
						         if(giftrecord.eGftordnbr != null && giftrecord.eGftordnbr.size() > 0){
			                        tempOrderNumber = (String) giftrecord.eGftordnbr.get(0);
			                     }
						         if(giftrecord.eBalance != null && giftrecord.eBalance.size() > 0){
			                        tempBalance = (String) giftrecord.eBalance.get(0);
			                     }
						         if(tempRecipientFullName != null) {
						             // When the record has no name this setter is not called, so
						             // the bean keeps whatever full name it starts with.
						             tempGiftSubscription.setRecipientFullName(tempRecipientFullName.trim());
						         }
						         tempGiftSubscription.setRecipientFirstName(tempRecipientFirstName);
						         tempGiftSubscription.setRecipientLastName(tempRecipientLastName);
						         tempGiftSubscription.setExpiringIssueDescription(tempExpiringGiftIssueDescription);
						         tempGiftSubscription.setExpiringIssueDate(tempExpiringGiftIssueDate);
						         tempGiftSubscription.setOrderNumber(tempOrderNumber);
						         tempGiftSubscription.setBalance(tempBalance);
						         giftSubscriptions.add(tempGiftSubscription);
						     }
				         }
				     }
				 }
			} catch(Exception e) {
				// Any exception in the SERV block is printed and rethrown as an AccountException
				// with only its message, and the partly filled locals are discarded.
				e.printStackTrace();
				throw new AccountException(e.getMessage());
			}
		} else if (inResponse instanceof com.zalvedex.customerservice.bean.xml.servpf.ClsUiidataresponse) {
	        com.zalvedex.customerservice.bean.xml.servpf.ClsUiidataresponse response = null;
			response = (com.zalvedex.customerservice.bean.xml.servpf.ClsUiidataresponse)inResponse;
			// SERVPF supplies a third address line, return, order and shipping plan codes, a
			// series table and product tables, but no magazine or gift tables.
			system = "SERVPF";
			LoggerImpl.log(this.BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(), "populateAccountBean()", "Response: "+response.toString());
			
			try{
			    /** Account Level **/
			    /** Simple Fields **/
	            /** XML to Bean **/
				if(response.eLocatorid != null && response.eLocatorid.size() > 0){
				    locatorId = (String) response.eLocatorid.get(0);
				}
			    if(response.eLookupsts != null && response.eLookupsts.size() > 0){
			        lookUpStatus = (String) response.eLookupsts.get(0);
				}
			    if(response.eReqacctnbr != null && response.eReqacctnbr.size() > 0){
			        requestedAccountNumber = (String) response.eReqacctnbr.get(0);
				}
			    if(response.eAcctnbr != null && response.eAcctnbr.size() > 0){
			        accountNumber = (String) response.eAcctnbr.get(0);
				}
			    if(response.eName != null && response.eName.size() > 0){
			        name = (String) response.eName.get(0);
				}
			    if(response.eAddress1 != null && response.eAddress1.size() > 0){
			        address1 = (String) response.eAddress1.get(0);
				}
			    if(response.eAddress2 != null && response.eAddress2.size() > 0){
			        address2 = (String) response.eAddress2.get(0);
				}
			    if(response.eAddress3 != null && response.eAddress3.size() > 0){
			        address3 = (String) response.eAddress3.get(0);
				}
			    if(response.eCity != null && response.eCity.size() > 0){
			        city = (String) response.eCity.get(0);
				}
			    if(response.eStateabbr != null && response.eStateabbr.size() > 0){
			        state = (String) response.eStateabbr.get(0);
				}
			    if(response.eZipcode != null && response.eZipcode.size() > 0){
			        postalCode = (String) response.eZipcode.get(0);
				}
			    if(response.eAddrdate != null && response.eAddrdate.size() > 0){
			        addressEffectiveDate = (String) response.eAddrdate.get(0);
				}
	
			    /** Conditional Fields **/
				if(response.eAcctstatus != null && response.eAcctstatus.size() > 0){
				    // SERVPF takes the account status from eAcctstatus.
				    accountStatus = (String) response.eAcctstatus.get(0);
				}
			    if(response.eBalance != null && response.eBalance.size() > 0){
			        accountBalance = (String) response.eBalance.get(0);
				}
			    if(response.eLstpaydate != null && response.eLstpaydate.size() > 0){
			        lastPaymentDate = (String) response.eLstpaydate.get(0);
				}
			    if(response.eLstpayamt != null && response.eLstpayamt.size() > 0){
			        lastPaymentAmount = (String) response.eLstpayamt.get(0);
				}
			    if(response.eLstpayplan != null && response.eLstpayplan.size() > 0){
			        lastPaymentPlanCode = (String) response.eLstpayplan.get(0);
			    }
			    if(response.eOrderdate != null && response.eOrderdate.size() > 0){
			        lastPrepaidOrderDate = (String) response.eOrderdate.get(0);
			    }
			    if(response.eOrderamt != null && response.eOrderamt.size() > 0){
			        lastPrepaidOrderAmount = (String) response.eOrderamt.get(0);
			    }
			    if(response.eLstrtndate != null && response.eLstrtndate.size() > 0){
			        lastReturnDate = (String) response.eLstrtndate.get(0);
				}
			    if(response.eLstrtnplan != null && response.eLstrtnplan.size() > 0){
				    // Plan codes go onto the prebuilt SeriesBeans rather than into the plain
				    // string locals.
				    lastReturnSeries.setPlanCode((String) response.eLstrtnplan.get(0));
				}
			    if(response.eInvoicenbr != null && response.eInvoicenbr.size() > 0){
			        invoiceNumber = (String) response.eInvoicenbr.get(0);
				}
			    if(response.eLstrcvord != null && response.eLstrcvord.size() > 0){
			        lastOrderDate = (String) response.eLstrcvord.get(0);
				}
			    if(response.eLstrcvordplan != null && response.eLstrcvordplan.size() > 0){
				    lastOrderSeries.setPlanCode((String) response.eLstrcvordplan.get(0));
				}
			    if(response.eLstshipdate != null && response.eLstshipdate.size() > 0){
			        lastShipDate = (String) response.eLstshipdate.get(0);
				}
			    if(response.eLstshipplan != null && response.eLstshipplan.size() > 0){
				    lastShipSeries.setPlanCode((String) response.eLstshipplan.get(0));
				}
			    
			    /** Series Table **/
			    /** Series Bean Fields **/
			    /** XML to Bean **/
			    SeriesBean tempSeriesSubscription = null;
			    /** Converted **/
			    String tempSeriesRecipientAccountNumber = null;
			    String tempSeriesPlanCode = null;
			    String tempSeriesPlanStatus = null;
			    String tempPlaninvoice = null;
			    String tempPlanprodnbr = null;
			    String tempPlanquantity = null;
			    
			    seriesSubscriptions = new LinkedHashSet();
			    // seriesMap is a Hashtable, which rejects null keys and values: a kept plan with
			    // no product number throws NullPointerException at put, and the catch below turns
			    // it into an AccountException.
			    seriesMap = new Hashtable();

				// Only the first series table is read, and each record is filtered by plan status
				// before it is kept.
				if(response.eSeriestable != null && response.eSeriestable.size() > 0){
				    ClsSeriestable seriesTable = (ClsSeriestable) response.eSeriestable.get(0);
				    if(seriesTable.eSeriesrecord != null){
				        Iterator seriesRecIter = seriesTable.eSeriesrecord.iterator();
					    while(seriesRecIter.hasNext()){
				            tempSeriesSubscription = new SeriesBean();
				            tempSeriesRecipientAccountNumber = null;
				            tempSeriesPlanCode = null;
				            tempSeriesPlanStatus = null;
				            tempPlaninvoice = null;
				            tempPlanprodnbr = null;
				            tempPlanquantity = null;
					        ClsSeriesrecord seriesrecord = (ClsSeriesrecord)seriesRecIter.next();
						    if(seriesrecord != null){
						        if(seriesrecord.ePlanacctnbr != null && seriesrecord.ePlanacctnbr.size() > 0){
						            tempSeriesRecipientAccountNumber = (String) seriesrecord.ePlanacctnbr.get(0);
			                    }
						        if(seriesrecord.ePlancode != null && seriesrecord.ePlancode.size() > 0){
						            tempSeriesPlanCode = (String) seriesrecord.ePlancode.get(0);
			                    }
						        if(seriesrecord.ePlanstatus != null && seriesrecord.ePlanstatus.size() > 0){
						            tempSeriesPlanStatus = (String) seriesrecord.ePlanstatus.get(0);
			                    }
						        if(seriesrecord.ePlaninvoice != null && seriesrecord.ePlaninvoice.size() > 0){
						            tempPlaninvoice = (String) seriesrecord.ePlaninvoice.get(0);
			                    }
						        if(seriesrecord.ePlanprodnbr != null && seriesrecord.ePlanprodnbr.size() > 0){
						            tempPlanprodnbr = (String) seriesrecord.ePlanprodnbr.get(0);
			                    }
						        if(seriesrecord.ePlanquantity != null && seriesrecord.ePlanquantity.size() > 0){
						            tempPlanquantity = (String) seriesrecord.ePlanquantity.get(0);
			                    }

			                    // Only active plans and plans awaiting payment are kept
			                    if("ACTIVE".equalsIgnoreCase(tempSeriesPlanStatus)
							       || "AWAITING PAYMENT".equalsIgnoreCase(tempSeriesPlanStatus)) {
							        
							        /** Convert To Bean Values **/
							        tempSeriesSubscription.setRecipientAccountNumber(tempSeriesRecipientAccountNumber);
							        tempSeriesSubscription.setPlanCode(tempSeriesPlanCode);
							        tempSeriesSubscription.setPlanStatus(tempSeriesPlanStatus);
							        tempSeriesSubscription.setPlanInvoive(tempPlaninvoice);
							        tempSeriesSubscription.setPlanProductNumber(tempPlanprodnbr);
	                                // The quantity is parsed without the leading-zero step used
	                                // for product rows; Integer.parseInt still reads "007" as 7,
	                                // but a missing quantity (null) throws NumberFormatException
	                                // and aborts the whole population.
	                                tempSeriesSubscription.setPlanQuantity(Integer.parseInt(tempPlanquantity));

							        //Temp Client Abbr for Series Plans 
							        ProductBean product = new ProductBean();
							        // Each kept plan gets its own ProductBean whose only set value
							        // is the client abbreviation "SELECT EDITIONS"; no product
							        // lookup is made for series plans.
							        product.setClientAbbreviation("SELECT EDITIONS");
							        tempSeriesSubscription.setProduct(product);							        
							        seriesSubscriptions.add(tempSeriesSubscription);
							        // If two kept plans share a product number, the map keeps only
							        // the later one while the set still receives both bean
							        // instances.
							        seriesMap.put(tempPlanprodnbr, tempSeriesSubscription);
			                    }							            
						    }
					    }
				    }
				}	
			} catch(Exception e) {
				e.printStackTrace();
				throw new AccountException(e.getMessage());
			}

		    /** Returns Table **/
		    returns = new LinkedHashSet();
		    
		    // Returns, orders and shipping each run in their own try; an exception in one table
		    // aborts the method, so later tables are not read. Unlike the earlier blocks these do
		    // not print the stack trace.
		    try {
			    if(response.eRtnprodtable != null && response.eRtnprodtable.size() > 0){
			        ClsRtnprodtable rtnprodTable = (ClsRtnprodtable) response.eRtnprodtable.get(0);
			        
			        if(rtnprodTable.eRtnprodrecord != null){
				        Iterator rtnprodRecIter = rtnprodTable.eRtnprodrecord.iterator();
				        
				        while(rtnprodRecIter.hasNext()){
				            ReturnBean returnBean = new ReturnBean();
					        ClsRtnprodrecord rtnprodrecord = (ClsRtnprodrecord)rtnprodRecIter.next();
					        						 
						    if(rtnprodrecord != null){
						        // Record fields are read with get(0) without checks, so a record
						        // missing its account, product number or quantity element throws
						        // and fails the whole population.
						        String productAccountNumber = (String) rtnprodrecord.eRtnprodacct.get(0);
					            returnBean.setProductAccount(productAccountNumber);
					            
					            String productNumber = (String) rtnprodrecord.eRtnprodnbr.get(0);
					            returnBean.setProductNumber(productNumber);
					            
					            // The quantity text passes through StringUtils.removeLeadingZeros
					            // and must then parse as an int; a non-numeric value throws
					            // NumberFormatException.
					            String quantityOrdered = StringUtils.removeLeadingZeros((String) rtnprodrecord.eQtyordered.get(0));
					            returnBean.setQuantityOrdered(Integer.parseInt(quantityOrdered));
					            
					            String quantityReturned = StringUtils.removeLeadingZeros((String) rtnprodrecord.eRtnquantity.get(0));
					            returnBean.setQuantityReturned(Integer.parseInt(quantityReturned));

						        // Each record triggers its own lookup through the shared
						        // productManager field, with system already set to "SERVPF" above.
						        ProductBean product = productManager.lookupProduct(productNumber, system);				        
						        returnBean.setProduct(product);
						    }					    
					    	// The bean is added even when the record is null, leaving an empty
					    	// ReturnBean in the set.
					    	returns.add(returnBean);	
	 			        }
				    }
			    }
		    } catch(Exception nvse) {
		    	throw new AccountException(nvse.getMessage());
		    }
		        
		    // Orders follow the same pattern as returns, with a single quantity per record.
		    orders = new LinkedHashSet();

		    try {
			    if(response.eOrdprodtable != null && response.eOrdprodtable.size() > 0){
			        ClsOrdprodtable ordprodTable = (ClsOrdprodtable) response.eOrdprodtable.get(0);
				    if(ordprodTable.eOrdprodrecord != null){
				        Iterator ordprodRecIter = ordprodTable.eOrdprodrecord.iterator();
					    while(ordprodRecIter.hasNext()){
				            OrderBean orderBean = new OrderBean();
					        ClsOrdprodrecord ordprodrecord = (ClsOrdprodrecord)ordprodRecIter.next();
						    if(ordprodrecord != null){
						        String productAccountNumber = (String) ordprodrecord.eOrdprodacct.get(0);
					            orderBean.setProductAccount(productAccountNumber);
					            
					            String productNumber = (String) ordprodrecord.eOrdprodnbr.get(0);
					            orderBean.setProductNumber(productNumber);
					            
					            String quantity = StringUtils.removeLeadingZeros((String) ordprodrecord.eOrdquantity.get(0));
					            orderBean.setQuantity(Integer.parseInt(quantity));
					            
						        ProductBean product = productManager.lookupProduct(productNumber, system);				        
						        orderBean.setProduct(product);
						    }					    
						    orders.add(orderBean);						    
					    }
				    }
			    }
		    } catch(Exception nvse) {
		    	throw new AccountException(nvse.getMessage());
		    }

		    // Shipping rows follow the same pattern, with a product lookup for every record.
		    shippings = new LinkedHashSet();

		    try {
			    if(response.eShpprodtable != null && response.eShpprodtable.size() > 0){
			        ClsShpprodtable shpprodTable = (ClsShpprodtable) response.eShpprodtable.get(0);
				    if(shpprodTable.eShpprodrecord != null){
				        Iterator shpprodRecIter = shpprodTable.eShpprodrecord.iterator();
					    while(shpprodRecIter.hasNext()){
				            ShippingBean shippingBean = new ShippingBean();
					        ClsShpprodrecord shpprodrecord = (ClsShpprodrecord)shpprodRecIter.next();
						    if(shpprodrecord != null){
						        String productAccountNumber = (String) shpprodrecord.eShpprodacct.get(0);
					            shippingBean.setProductAccount(productAccountNumber);
					            
					            String productNumber = (String) shpprodrecord.eShpprodnbr.get(0);
					            shippingBean.setProductNumber(productNumber);
					            
					            String quantity = StringUtils.removeLeadingZeros((String) shpprodrecord.eShpquantity.get(0));
					            shippingBean.setQuantity(Integer.parseInt(quantity));
					            
						        ProductBean product = productManager.lookupProduct(productNumber, system);				        
						        shippingBean.setProduct(product);
						    }					    
	 					    shippings.add(shippingBean);						    
					    }
					}
				}
			} catch(Exception nvse) {
				throw new AccountException(nvse.getMessage());
			}
		}
		
		/** Assign Bean Values **/
	    offerPrepopParams = new HashMap();
	    // The prepopulation map is built for every call, SERV included, from the account name
	    // split by CDSTextUtils and the address fields; no third address line is added.
	    offerPrepopParams.put("fn", CDSTextUtils.getFirstName(name));
	    offerPrepopParams.put("ln", CDSTextUtils.getLastName(name));
	    offerPrepopParams.put("a1", address1);
	    offerPrepopParams.put("a2", address2);
	    offerPrepopParams.put("ci", city);
	    offerPrepopParams.put("st", state);
	    offerPrepopParams.put("zi", postalCode);
           
		/** System Specific **/
        accountBean.setSelectedProduct(selectedProduct);
        accountBean.setSystem(system);

        /** Account Level **/
        accountBean.setLocatorId(locatorId);
        accountBean.setLookUpStatus(lookUpStatus);
        accountBean.setRequestedAccountNumber(requestedAccountNumber);
        accountBean.setAccountNumber(accountNumber);
        // The full name is trimmed only when present, while first and last names are derived from
        // the untrimmed value.
        if(name != null) {
            accountBean.setFullName(name.trim());
        }
        accountBean.setFirstName(CDSTextUtils.getFirstName(name));
        accountBean.setLastName(CDSTextUtils.getLastName(name));
        accountBean.setAddress1(address1);
        accountBean.setAddress2(address2);
        accountBean.setAddress3(address3);
        accountBean.setCity(city);
        accountBean.setState(state);
        accountBean.setPostalCode(postalCode);
        accountBean.setAddressEffectiveDate(addressEffectiveDate);
        accountBean.setAccountStatus(accountStatus);
        accountBean.setAccountBalance(accountBalance);
        accountBean.setNonGiftBalance(nonGiftBalance);
        accountBean.setGiftBalance(giftBalance);
        accountBean.setExpiringIssueDescription(expiringIssueDescription);
        
        // For SERV this date has already been widened to a four-digit year; SERVPF never sets it.
        accountBean.setExpiringIssueDate(expiringIssueDate);
        accountBean.setLastIssueServedDescription(lastIssueServedDescription);
        accountBean.setLastIssueServedDate(lastIssueServedDate);
        accountBean.setRenewalCount(renewalCount);
        accountBean.setRemainingIssueCount(remainingIssueCount);
        accountBean.setPaidExpirationDescription(paidExpirationDescription);
        accountBean.setPaidExpirationDate(paidExpirationDate);
        accountBean.setAutoRenewalIndicator(autoRenewalIndicator);
        accountBean.setLastPaymentDate(lastPaymentDate);
        accountBean.setLastPaymentAmount(lastPaymentAmount);
        accountBean.setLastPaymentPlanCode(lastPaymentPlanCode);
        accountBean.setLastPrepaidOrderDate(lastPrepaidOrderDate);
        accountBean.setLastPrepaidOrderAmount(lastPrepaidOrderAmount);
        accountBean.setLastReturnDate(lastReturnDate);
        accountBean.setLastReturnPlanCode(lastReturnPlanCode);
        accountBean.setLastReturnSeries(lastReturnSeries);
        accountBean.setInvoiceNumber(invoiceNumber);
        accountBean.setLastOrderDate(lastOrderDate);
        accountBean.setLastOrderPlanCode(lastOrderPlanCode);
        accountBean.setLastOrderSeries(lastOrderSeries);
        accountBean.setLastShipDate(lastShipDate);
        accountBean.setLastShipPlanCode(lastShipPlanCode);
        accountBean.setLastShipSeries(lastShipSeries);
        accountBean.setBaseOrderSetCode(baseOrderSetCode);
        accountBean.setUnpaidOrderNumber(unpaidOrderNumber);
        accountBean.setUnpaidGiftOrderNumber(unpaidGiftOrderNumber);
        accountBean.setPromotionKey(promotionKey);
        accountBean.setGiftPromotionKey(giftPromotionKey);
        accountBean.setGiftCount(giftCount);
        accountBean.setActiveRecipientCount(activeRecipientCount);
        accountBean.setBaseOrderDocumentKey(baseOrderDocumentKey);
        accountBean.setOriginalOrderDate(originalOrderDate);
        
        accountBean.setTerm(term);
        accountBean.setValue(value);
        accountBean.setTerm1yr(term1yr);
        accountBean.setValue1yr(value1yr);
        accountBean.setNumberOfReplacementsSent(numberOfReplacementsSent);
        accountBean.setNumberOfIssuesExtended(numberOfIssuesExtended);
        accountBean.setSeriesSubscriptions(seriesSubscriptions);
        accountBean.setSeriesMap(seriesMap);
        
        accountBean.setGiftSubscriptions(giftSubscriptions);
        accountBean.setMagazineSubscriptions(magazineSubscriptions);
        accountBean.setOfferPrepopParams(offerPrepopParams);
        accountBean.setReturns(returns);
        accountBean.setShippings(shippings);
        accountBean.setOrders(orders);
        // The creation date records when the bean was populated, as a java.sql.Date.
        accountBean.setCreationDate(new java.sql.Date(System.currentTimeMillis()));
		return accountBean;
	}
	
	/**
	 * Left-pads with zeros to 10 characters for SERV and 11 for SERVPF; for example "12345" on a
	 * SERV product becomes "0000012345". Numbers already that long are returned unchanged and
	 * never truncated, and other systems keep a required length of 0, so nothing is added. A
	 * ProductException is logged and the unpadded number returned, while a NumberFormatException
	 * from productId propagates.
	 */
	public String padAccountNumber(String accountNumber, String productId){
		ProductManager productManager = null;
		ProductBean selectedProduct = null;
		int accountNumberRequiredLength = 0; 
		// A null accountNumber throws NullPointerException here, before the try. The length is
		// measured on the trimmed value, but zeros are prepended to the untrimmed string, so
		// surrounding spaces stay.
		int accountNumberActualLength = accountNumber.trim().length();
		
	    productManager = new ProductManager();
		// This placeholder is replaced by the result of getProductInfo.
		selectedProduct = new ProductBean();
		try {
			selectedProduct = productManager.getProductInfo(new Integer(productId));
			
			if(selectedProduct.getFulfillmentSystem().equals("SERV")) { 
				accountNumberRequiredLength = 10;
			} else {
				if(selectedProduct.getFulfillmentSystem().equals("SERVPF")) {
					accountNumberRequiredLength = 11;
				}
			}
			
			/** Pad Account Number */
			int i;
			// When the actual length meets or exceeds the required one the bound is zero or
			// negative, so the loop runs no times.
			for(i=0; i < accountNumberRequiredLength - accountNumberActualLength; i++){
				accountNumber = "0" + accountNumber;
			}
			LoggerImpl.log(this.BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(), "padAccountNumber()", "Account Number: "+accountNumber);
		} catch(ProductException pe) {
			LoggerImpl.log(this.BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(), "padAccountNumber()", pe.getMessage());
		}
		return accountNumber;
	}
	
	/**
	 * Returns the first lookup-status entry as text, or null when the element is missing or empty
	 * or the object is neither response type; getAccountInformation relies on a non-null result.
	 */
	public String getLookupStatus(Object inResponse){
		String lookupStatus = null;
		
		if(inResponse instanceof ClsUiidataresponse){
			ClsUiidataresponse servResponse = null;
			servResponse = (ClsUiidataresponse)inResponse;
			
			if(servResponse.eLookupsts != null 
					&& servResponse.eLookupsts.size() > 0) {
				lookupStatus = servResponse.eLookupsts.get(0).toString();
	    	}
			
		} else if(inResponse instanceof com.zalvedex.customerservice.bean.xml.servpf.ClsUiidataresponse){
			com.zalvedex.customerservice.bean.xml.servpf.ClsUiidataresponse servpfResponse = null;
			servpfResponse = (com.zalvedex.customerservice.bean.xml.servpf.ClsUiidataresponse)inResponse;
			
			if(servpfResponse.eLookupsts != null 
					&& servpfResponse.eLookupsts.size() > 0) {
				lookupStatus = servpfResponse.eLookupsts.get(0).toString();
	    	}
		}
		
		return lookupStatus;		
	}
	
	/**
	 * Inserts "20" before the last two characters: "0315" becomes "032015" and "12/31/99" becomes
	 * "12/31/2099". Input shorter than two characters throws StringIndexOutOfBoundsException and
	 * null throws NullPointerException. Calling it twice on the same value inserts the prefix
	 * twice.
	 */
	public String updateDateAddYearTo2000(String expirationDate) {
	    String expDate = expirationDate;
		String dayMonth = expDate.substring(0, expDate.length() - 2);
		String year = expDate.substring(expDate.length() - 2, expDate.length());
		expDate = dayMonth + TWENTY + year;
		
		return expDate;
	}
	
	/**
	 * Fills the caller's RenewalBean in place; publication supplies term, renewal price, cover
	 * price, annual price and id.
	 */
	public void determineRenewal(AccountBean account, PublicationBean publication, RenewalBean renewal) throws AccountException, PublicationException {
	    boolean renewalEligible = false;
	    
	    // The type is reset first, so an ineligible account reports type 0 while term, value and
	    // promotion key keep whatever the bean already held.
	    renewal.setRenewalType(0);
	    
		// A non-null account must also have a non-null status and expiring date, since both are
		// dereferenced below.
		if(account != null) {
			// An active account with zero balance is eligible when its expiring date falls before
			// the date 36 months from now; an expiry 24 months ahead qualifies, one 48 months
			// ahead does not.
			if(account.getAccountStatus().equals("ACTIVE") && account.getAccountBalance() == 0) {
				Calendar maxFutureExpire = new GregorianCalendar();
				maxFutureExpire.setTime(new java.util.Date());
				maxFutureExpire.add(GregorianCalendar.MONTH, 36);
				
				if(account.getExpiringIssueDate().before(maxFutureExpire.getTime())){
					renewalEligible = true;
				}
				
			} else if(account.getAccountStatus().equals("EXPIRED")) {
				// An expired account is eligible only when it expired after the date six months
				// ago; any status other than ACTIVE or EXPIRED is never eligible.
				Calendar maxPastExpire = new GregorianCalendar();
				maxPastExpire.setTime(new java.util.Date());
				maxPastExpire.add(GregorianCalendar.MONTH, -6);
				
				if(account.getExpiringIssueDate().after(maxPastExpire.getTime())){
					renewalEligible = true;
				}
			}
			
			// Renewal type 1 means no promotion key, 2 means a qualifying key, and 0 means no
			// renewal is offered.
			if(renewalEligible) {
			    int term = 0;
			    int years = 0;
			    double value = 0;
			    String promoKey=null;
			    promoKey=account.getPromotionKey();
				
			    /** figure out promoKey **/
			    if(promoKey==null || promoKey.trim().equals("")) {
					// Without a promotion key the renewal takes the larger term and the larger
					// value of account and publication, with key "WINTERN". For example, account
					// term 12 and value 20 against publication term 24 and price 30 give term 24
					// and value 30.
					renewal.setRenewalType(1);
					
					if(account.getTerm() > publication.getTerm()) {
					    renewal.setTerm(account.getTerm());
					} else {
					    renewal.setTerm(publication.getTerm());
					}
					if(account.getValue() > publication.getRenewalPrice()) {
					    renewal.setValue(account.getValue());
					} else {
					    renewal.setValue(publication.getRenewalPrice());
					}
					renewal.setPromokey("WINTERN");
			    }
			    else {
					// Only keys starting with R, # or Z, or exactly nine characters long, qualify;
					// any other key leaves the type at 0 even for an eligible account.
					if(promoKey.charAt(0) == 'R' || promoKey.charAt(0) == '#' || promoKey.charAt(0) == 'Z' || promoKey.length()==9) {						
					    String pk=null;
					    // A nine-character key is replaced by the fixed "WINTERN", while other
					    // qualifying keys get "W" appended, so "R12" becomes "R12W".
					    if(promoKey.length()==9) {
							/* 9 BYTE promoKey */
					        pk="WINTERN";
					    }
					    else {
					        pk = account.getPromotionKey() + "W";
					    }
					    // When the account supplies both a positive one-year term and a positive
					    // one-year value, these are used directly as a type 2 renewal.
					    if(account.getTerm1yr() > 0 && account.getValue1yr() > 0){
							/* 1YR eligible */
					        renewal.setRenewalType(2);
					        renewal.setTerm(account.getTerm1yr());
					        renewal.setValue(account.getValue1yr());
					        renewal.setPromokey(pk); //pk can be 9 byte promokey or not
					    }
					    else {
							// The category is the two characters at indexes 5 and 6, so the key
							// must have at least seven characters here or substring throws
							// StringIndexOutOfBoundsException; "RAB12ZR9" gives "ZR".
							String promoKeyCategory = promoKey.substring(5, 7);
							/* 
							Rules for 1yr renewal eligibility by publication id:
							1, 21, 65: any category != ZR
							2, 4, 5: any category != U1
							3: any category != G1 and != G3
							*/							
							boolean offerRenewal = false;
							// A publication id matching none of these cases leaves offerRenewal
							// false, so the type stays 0.
							switch(publication.getPublicationId()){	
								case Constants.RDA_PUB_ID: 
								case Constants.EDR_PUB_ID: 
								case Constants.PDC_PUB_ID: 
								    offerRenewal = !promoKeyCategory.equals("ZR"); break;
								case Constants.LRD_PUB_ID: 
								case Constants.FHM_PUB_ID: 
								case Constants.AWW_PUB_ID: 
								    offerRenewal = !promoKeyCategory.equals("U1"); break;							
								case Constants.SRD_PUB_ID: 
								    offerRenewal = !promoKeyCategory.equals("G1") && !promoKeyCategory.equals("G3"); break;
							}
							if(offerRenewal) {	
								renewal.setRenewalType(2);						
								if(account.getTerm() > publication.getTerm()) {
									renewal.setTerm(account.getTerm());			        
								} else {
									renewal.setTerm(publication.getTerm());
								}
								if(account.getValue() > publication.getRenewalPrice()) {
									renewal.setValue(account.getValue());
								} else {
									renewal.setValue(publication.getRenewalPrice());			        	     
								}
								renewal.setPromokey(pk);								
							}
					    }
					}
			    }
			    // The term cover price is the term times the publication's cover price, and the
			    // discount is 100 minus the truncated percentage of value over that price. Term 12
			    // at cover price 2.5 gives 30; value 18 gives 60 percent and discount 40, while
			    // value 20 gives 66.67, truncated to 66, and discount 34.
			    if(renewal.getRenewalType() > 0) {
					renewal.setTermCoverPrice(renewal.getTerm() * publication.getCoverPrice());						
					int discount = 0;
					// The discount is computed only when the publication's annual price is
					// non-zero; otherwise it stays 0.
					if(publication.getAnnualPrice() != 0) {
						discount = 100 - new Double((renewal.getValue() * 100)/renewal.getTermCoverPrice()).intValue();
					}
					renewal.setDiscount(discount);
			    }
			}
		}
	}	
}
