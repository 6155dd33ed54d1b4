/*
 * Holds one customer account's data as a mutable bean. It carries name and address text, balances,
 * issue and payment history, plan codes and counts, plus collections of related series, magazine,
 * gift, return, order and shipping beans. Many setters take strings and convert them on the way
 * in: dates with a day, abbreviated month and two-digit year pattern, amounts with
 * Double.parseDouble and counts with Integer.parseInt. Any conversion failure quietly stores null
 * or 0 instead of throwing. The constructor creates the ordered sets and the series map so the add
 * methods work at once; the set and map setters replace those containers, and getters hand back
 * the live objects rather than copies.
 */
package com.zalvedex.customerservice.bean;

import com.zalvedex.bean.BaseBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AccountBean extends BaseBean {
    
    //Source system
    private String system = null;
    /**
     * Stored and returned as the same reference; nothing in this class reads or copies it.
     */
    private ProductBean selectedProduct = null;
    
    /**
     * Plain text held as given; setLocatorId and getLocatorId do no validation or trimming.
     */
    private String locatorId = null;
    private String lookUpStatus = null;
    /**
     * Independent of accountNumber: setting one never changes the other, so callers must fill each
     * explicitly.
     */
    private String requestedAccountNumber = null;
    
    private String accountNumber = null;
    private String fullName = null;
    private String firstName = null;
    private String lastName = null;
    private String address1 = null;
    private String address2 = null;
    private String address3 = null;
    private String city = null;
    private String state = null;
    private String postalCode = null;
    private Date addressEffectiveDate = null;
    private String accountStatus = null;
    /**
     * Defaults to 0 and falls back to 0 when setAccountBalance cannot parse its input, so a zero
     * here may mean a real zero balance or an unparseable string.
     */
    private double accountBalance = 0;  
    
    /**
     * Held separately from accountBalance; no method here adds nonGiftBalance and giftBalance
     * together or checks them against it.
     */
    private double nonGiftBalance = 0;  
    private double giftBalance = 0; 
    
    private String expiringIssueDescription = null;
    private Date expiringIssueDate = null;
    private String lastIssueServedDescription = null;
    private Date lastIssueServedDate = null;
    /**
     * Counts are held as int, but the getters for the renewal, remaining issue, gift and active
     * recipient counts return them widened to double.
     */
    private int renewalCount = 0;
    private int remainingIssueCount = 0;
    private String paidExpirationDescription = null;
    private Date paidExpirationDate = null;
    private String autoRenewalIndicator = null;
    private Date lastPaymentDate = null;
    private double lastPaymentAmount = 0;
    private String lastPaymentPlanCode = null;
    private Date lastPrepaidOrderDate = null;
    private double lastPrepaidOrderAmount = 0;
    private Date lastReturnDate = null;
    private String lastReturnPlanCode = null;
    private SeriesBean lastReturnSeries = null;
    private String invoiceNumber = null;
    private Date lastOrderDate = null;
    private String lastOrderPlanCode = null;
    private SeriesBean lastOrderSeries = null;
    private Date lastShipDate = null;
    private String lastShipPlanCode = null;
    private SeriesBean lastShipSeries = null;
    private String baseOrderSetCode = null;
    private String unpaidOrderNumber = null;
    private String unpaidGiftOrderNumber = null;
    private String promotionKey = null;
    private String giftPromotionKey = null;
    
    private int giftCount = 0; 
    
    private int activeRecipientCount = 0; 
    
    private String baseOrderDocumentKey = null;
    private Date originalOrderDate = null;
    /**
     * term and value are set independently of term1yr and value1yr; no method derives one pair
     * from the other.
     */
    private int term = 0;
    private double value = 0;
    
    private int term1yr = 0;
    private double value1yr = 0;

    //Number of Replacements sent
    private int numberOfReplacementsSent = 0;

    //Number of Issues Extended
    private int numberOfIssuesExtended = 0;

	/**
	 * Raw-typed sets: the add methods accept only their own bean type, but the set setters accept
	 * any Set, so elements of other types can arrive that way.
	 */
	private Set seriesSubscriptions = null;
    private Set magazineSubscriptions = null;
    private Set giftSubscriptions = null;
    private Set returns = null;
    
    private Set orders = null;    
    private Set shippings = null;
    
    /**
     * Not created by the constructor, so getOfferPrepopParams returns null until
     * setOfferPrepopParams is called.
     */
    private Map offerPrepopParams = null;
	
    /**
     * Starts as a Hashtable, which rejects null keys and values with NullPointerException;
     * setSeriesMap may swap in a Map with different rules.
     */
    private Map seriesMap = null;
        
    /**
     * Creates every container except offerPrepopParams, so each add method can be called on a
     * fresh bean without a NullPointerException.
     */
    public AccountBean() 
    {
        //initialize all member variables here
        seriesSubscriptions = new LinkedHashSet();
        // LinkedHashSet keeps insertion order for iteration and drops an element equal, by equals
        // and hashCode, to one already present.
        magazineSubscriptions = new LinkedHashSet();
        giftSubscriptions = new LinkedHashSet();
        returns = new LinkedHashSet();
        orders = new LinkedHashSet();
        shippings = new LinkedHashSet();
        seriesMap = new Hashtable();
    }
    
    
    //Source system
    public String getSystem() 
    {
        return system;
    }
    // setter
    public void setSystem(String inSystem) 
    {
        system = inSystem;
    }

    public ProductBean getSelectedProduct() 
    {
        return selectedProduct;
    }
 
    public void setSelectedProduct(ProductBean inSelectedProduct) 
    {
    	selectedProduct = inSelectedProduct;
    }
  
    
    public void setLocatorId(String inLocatorId) 
    {
        locatorId = inLocatorId;
    }
    
    public String getLocatorId() 
    {
    	return locatorId;
    }    
    
    public void  setLookUpStatus(String inLookUpStatus) 
    {
        lookUpStatus = inLookUpStatus;
    }
    
    public String getLookUpStatus() 
    {
        return lookUpStatus;
    }
    
    public void setRequestedAccountNumber(String inRequestedAccountNumber) 
    {
    	requestedAccountNumber = inRequestedAccountNumber;
    }
    
    public String getRequestedAccountNumber() 
    {
    	return requestedAccountNumber;
    }
  
    
    public void setAccountNumber(String inAccountNumber) 
    {
        accountNumber = inAccountNumber;
    }
    
    public String getAccountNumber() 
    {
        return accountNumber;
    }    
    
    public void setFullName(String inFullName) 
    {
        fullName = inFullName;
    }
    
    public String getFullName() 
    {
        return fullName;
    }    

    
    public void setFirstName(String inFirstName) 
    {
        firstName = inFirstName;
    }
    
    public String getFirstName() 
    {
        return firstName;
    }    

    
    public void setLastName(String inLastName) 
    {
        lastName = inLastName;
    }
    
    public String getLastName() 
    {
        return lastName;
    }    
    
    public void setAddress1(String inAddress1)
    {
        address1 = inAddress1;
    }
    
    public String getAddress1() 
    {
        return address1;
    }
    
    public void setAddress2(String inAddress2) 
    {
        address2 = inAddress2;
    }
    
    public String getAddress2()
    {
        return address2;
    }
    
    public void setAddress3(String inAddress3) 
    {
        address3 = inAddress3;
    }
    
    public String getAddress3() 
    {
        return address3;
    }    

    
    public void setCity(String inCity) 
    {
        city = inCity;
    }
    
    public String getCity() 
    {
        return city;
    }    
    
    public void setState(String inState) 
    {
        state = inState;
    }
    
    public String getState() 
    {
        return state;
    }    
    
    public void setPostalCode(String inPostalCode) 
    {
        postalCode = inPostalCode;
    }
    
    public String getPostalCode() 
    {
        return postalCode;
    }    
    
    public void setAddressEffectiveDate(String inAddressEffectiveDate) 
    {
        // A new formatter is built on each call, so no formatter state is shared between calls or
        // threads. The pattern wants a two-digit day, a month abbreviation in the default locale
        // and a two-digit year, which SimpleDateFormat places within 80 years before and 20 years
        // after the formatter's creation.
        DateFormat df = new SimpleDateFormat("ddMMMyy");
        // Any exception, including one from null or unparseable text, sets the field to null
        // rather than keeping the previous date.
        try 
        {
            // The formatter is lenient by default, so a day of 32 rolls into the next month
            // instead of failing, and parse(String) ignores characters left over after a match.
            addressEffectiveDate = df.parse(inAddressEffectiveDate);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
            addressEffectiveDate = null;
        }
    }
    
    public Date getAddressEffectiveDate() 
    {
        return addressEffectiveDate;
    }    
    
    public void setAccountStatus(String inAccountStatus) 
    {
        accountStatus = inAccountStatus;
    }
    
    public String getAccountStatus() 
    {
        return accountStatus;
    }    

    /**
     * Takes text rather than a number, so callers pass the raw value and this setter does the
     * conversion.
     */
    public void setAccountBalance(String inAccountBalance) 
    {
        try 
        {
            // Double.parseDouble trims surrounding whitespace, so " 12.50 " stores 12.5; null,
            // empty or non-numeric text reaches the catch, which sets 0 instead of keeping the old
            // balance.
            accountBalance = Double.parseDouble(inAccountBalance);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
            accountBalance = 0;
        }
    }
    
    public double getAccountBalance() 
    {
        return accountBalance;
    }    
    
    public void setNonGiftBalance(String inNonGiftBalance) 
    {
        try 
        {
            // Same parse-or-zero rule as setAccountBalance; the result affects only this field.
            nonGiftBalance = Double.parseDouble(inNonGiftBalance);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
            nonGiftBalance = 0;
        }
    }
    
    public double getNonGiftBalance() 
    {
        return nonGiftBalance;
    }  
    
    public void setGiftBalance(String inGiftBalance) 
    {
        try 
        {
        	giftBalance = Double.parseDouble(inGiftBalance);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
            giftBalance = 0;
        }
    }
    
    public double getGiftBalance() 
    {
        return giftBalance;
    }  
    
    public void setExpiringIssueDescription(String inExpiringIssueDescription) 
    {
        expiringIssueDescription = inExpiringIssueDescription;
    }
    
    public String getExpiringIssueDescription() 
    {
        return expiringIssueDescription;
    }    
   
    public void setExpiringIssueDate(String inExpiringIssueDate) 
    {
        // Same ddMMMyy pattern and null-on-failure rule as setAddressEffectiveDate.
        DateFormat df = new SimpleDateFormat("ddMMMyy");
        try 
        {
            expiringIssueDate = df.parse(inExpiringIssueDate);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
            expiringIssueDate = null;
        }
    }
    
    public Date getExpiringIssueDate() 
    {
        return expiringIssueDate;
    }    
      
    public void setLastIssueServedDescription(String inLastIssueServedDescription) 
    {
        lastIssueServedDescription = inLastIssueServedDescription;
    }
    
    public String getLastIssueServedDescription() 
    {
        return lastIssueServedDescription;
    }  
    
    public void setLastIssueServedDate(String inLastIssueServedDate) 
    {
        DateFormat df = new SimpleDateFormat("ddMMMyy");
        try 
        {
            lastIssueServedDate = df.parse(inLastIssueServedDate);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
            lastIssueServedDate = null;
        }
    }
    
    public Date getLastIssueServedDate() 
    {
        return lastIssueServedDate;
    }  
    
    public void setRenewalCount(String inRenewalCount) 
    {
        try 
        {
            // Integer.parseInt accepts only an optional sign and digits, so "3" stores 3 while
            // "3.0", " 3" or null all drop to 0.
            renewalCount = Integer.parseInt(inRenewalCount);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
            renewalCount = 0;
        }
    }
    
    /**
     * Returns the int field widened to double, so a count of 3 comes back as 3.0.
     */
    public double getRenewalCount() 
    {
    	return renewalCount;
    }      
    
    public void setRemainingIssueCount(String inRemainingIssueCount) 
    {
        try 
        {
           remainingIssueCount = Integer.parseInt(inRemainingIssueCount);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
        	remainingIssueCount = 0;
        }
    }
    
    /**
     * Like getRenewalCount, the int count is widened to double on return.
     */
    public double getRemainingIssueCount() 
    {
    	return remainingIssueCount;
    }        
    
    public void setPaidExpirationDescription(String inPaidExpirationDescription) 
    {
        paidExpirationDescription = inPaidExpirationDescription;
    }
    
    public String getPaidExpirationDescription() 
    {
        return paidExpirationDescription;
    }    
       
    public void setPaidExpirationDate(String inPaidExpirationDate) 
    {
        DateFormat df = new SimpleDateFormat("ddMMMyy");
        try 
        {
        	// On failure the field becomes null, so readers of getPaidExpirationDate must handle a
        	// missing date.
        	paidExpirationDate = df.parse(inPaidExpirationDate);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
        	paidExpirationDate = null;
        }
    }
    
    public Date getPaidExpirationDate() 
    {
        return paidExpirationDate;
    }    
      
    public void setAutoRenewalIndicator(String inAutoRenewalIndicator) 
    {
        autoRenewalIndicator = inAutoRenewalIndicator;
    }
    
    public String getAutoRenewalIndicator() 
    {
        return autoRenewalIndicator;
    }    

    public void setLastPaymentDate(String inLastPaymentDate) 
    {
        DateFormat df = new SimpleDateFormat("ddMMMyy");
        try 
        {
            lastPaymentDate = df.parse(inLastPaymentDate);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
            lastPaymentDate = null;
        }
    }
    
    public Date getLastPaymentDate() 
    {
        return lastPaymentDate;
    }    

    public void setLastPaymentAmount(String inLastPaymentAmount) 
    {
        try 
        {
            // A failed parse stores 0, which cannot be told apart from a real zero payment.
            lastPaymentAmount = Double.parseDouble(inLastPaymentAmount);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
            lastPaymentAmount = 0;
        }
    }
    
    public double getLastPaymentAmount() 
    {
        return lastPaymentAmount;
    }    
    
    public void setLastPaymentPlanCode(String inLastPaymentPlanCode) 
    {
        lastPaymentPlanCode = inLastPaymentPlanCode;
    }
    
    public String getLastPaymentPlanCode() 
    {
        return lastPaymentPlanCode;
    }        

    public void setLastPrepaidOrderDate(String inLastPrepaidOrderDate) 
    {
        DateFormat df = new SimpleDateFormat("ddMMMyy");
        try 
        {
            lastPrepaidOrderDate = df.parse(inLastPrepaidOrderDate);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
            lastPrepaidOrderDate = null;
        }
    }
    
    public Date getLastPrepaidOrderDate() 
    {
        return lastPrepaidOrderDate;
    }    
    
    public void setLastPrepaidOrderAmount(String inLastPrepaidOrderAmount) 
    {
        try 
        {
            lastPrepaidOrderAmount = Double.parseDouble(inLastPrepaidOrderAmount);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
            lastPrepaidOrderAmount = 0;
        }
    }
    
    public double getLastPrepaidOrderAmount() 
    {
        return lastPrepaidOrderAmount;
    }    
    
    public void setLastReturnDate(String inLastReturnDate) 
    {
        DateFormat df = new SimpleDateFormat("ddMMMyy");
        
        try 
        {
            lastReturnDate = df.parse(inLastReturnDate);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
            lastReturnDate = null;
        }
    }
    
    public Date getLastReturnDate() 
    {
        return lastReturnDate;
    }

    public void setLastReturnPlanCode(String inLastReturnPlanCode) 
    {
        lastReturnPlanCode = inLastReturnPlanCode;
    }
    
    public String getLastReturnPlanCode() 
    {
        return lastReturnPlanCode;
    }
    
    /**
     * Series beans are stored by reference, so later changes to the passed object show through
     * getLastReturnSeries.
     */
    public void setLastReturnSeries(SeriesBean inLastReturnSeries)
    {
    	lastReturnSeries = inLastReturnSeries;
    }
    
    public SeriesBean getLastReturnSeries() 
    {
    	return lastReturnSeries;
    }

    public void setInvoiceNumber(String inInvoiceNumber) 
    {
        invoiceNumber = inInvoiceNumber;
    }
    
    public String getInvoiceNumber() 
    {
        return invoiceNumber;
    }
    	
    public void setLastOrderDate(String inLastOrderDate) 
    {
        DateFormat df = new SimpleDateFormat("ddMMMyy");
        try 
        {
            lastOrderDate = df.parse(inLastOrderDate);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
            lastOrderDate = null;
        }
    }
    
    public Date getLastOrderDate() 
    {
        return lastOrderDate;
    }

    public void setLastOrderPlanCode(String inLastOrderPlanCode) 
    {
        lastOrderPlanCode = inLastOrderPlanCode;
    }
    
    public String getLastOrderPlanCode() 
    {
        return lastOrderPlanCode;
    }
    
    public void setLastOrderSeries(SeriesBean inLastOrderSeries) 
    {
        lastOrderSeries = inLastOrderSeries;
    }
    
    public SeriesBean getLastOrderSeries() 
    {
        return lastOrderSeries;
    }
    
    public void setLastShipDate(String inLastShipDate) 
    {
        DateFormat df = new SimpleDateFormat("ddMMMyy");
        try 
        {
            lastShipDate = df.parse(inLastShipDate);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
            lastShipDate = null;
        }
    }
    
    public Date getLastShipDate() 
    {
        return lastShipDate;
    }

    public void setLastShipPlanCode(String inLastShipPlanCode) 
    {
        lastShipPlanCode = inLastShipPlanCode;
    }
    
    public String getLastShipPlanCode() 
    {
        return lastShipPlanCode;
    }
    
    public void setLastShipSeries(SeriesBean inLastShipSeries) 
    {
        lastShipSeries = inLastShipSeries;
    }

    public SeriesBean getLastShipSeries() 
    {
        return lastShipSeries;
    }
    
    public void setBaseOrderSetCode(String inBaseOrderSetCode) 
    {
    	baseOrderSetCode = inBaseOrderSetCode;
    }
    
    public String getBaseOrderSetCode() 
    {
    	return baseOrderSetCode;
    }
    
    public void setUnpaidOrderNumber(String inUnpaidOrderNumber) 
    {
        unpaidOrderNumber = inUnpaidOrderNumber;
    }
    
    public String getUnpaidOrderNumber() 
    {
        return unpaidOrderNumber;
    }
     
    public void setUnpaidGiftOrderNumber(String inUnpaidGiftOrderNumber) 
    {
        unpaidGiftOrderNumber = inUnpaidGiftOrderNumber;
    }
    
    public String getUnpaidGiftOrderNumber() 
    {
        return unpaidGiftOrderNumber;
    }    
    
    public void setPromotionKey(String inPromotionKey) 
    {
        promotionKey = inPromotionKey;
    }
    
    public String getPromotionKey() 
    {
        return promotionKey;
    }    
        
    public void setGiftPromotionKey(String inGiftPromotionKey) 
    {
    	giftPromotionKey = inGiftPromotionKey;
    }
    
    public String getGiftPromotionKey() 
    {
    	return giftPromotionKey;
    }
      
    public void setGiftCount(String inGiftCount) 
    {
        try 
        {
            giftCount = Integer.parseInt(inGiftCount);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
            giftCount = 0;
        }
    }
    
    /**
     * Widened to double like the other count getters; 2 gifts read back as 2.0.
     */
    public double getGiftCount() 
    {
        return giftCount;
    }    
    
    public void setActiveRecipientCount(String inActiveRecipientCount) 
    {
        try 
        {
            activeRecipientCount = Integer.parseInt(inActiveRecipientCount);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
            activeRecipientCount = 0;
        }
    }
    
    public double getActiveRecipientCount() 
    {
        return activeRecipientCount;
    }    
    
    public void setBaseOrderDocumentKey(String inBaseOrderDocumentKey) 
    {
        baseOrderDocumentKey = inBaseOrderDocumentKey;
    }
    
    public String getBaseOrderDocumentKey() 
    {
        return baseOrderDocumentKey;
    }

    public void setOriginalOrderDate(String inOriginalOrderDate) 
    {
        // The string form parses with ddMMMyy and stores null on failure; the Date overload below
        // skips parsing.
        DateFormat df = new SimpleDateFormat("ddMMMyy");
        try 
        {
        	originalOrderDate = df.parse(inOriginalOrderDate);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
        	originalOrderDate = null;
        }
    }
    
	/**
	 * Stores the given Date reference directly, null included, with no parsing or copy.
	 */
	public void setOriginalOrderDate(Date originalOrderDate)
	{
		this.originalOrderDate = originalOrderDate;
	}
    
    public Date getOriginalOrderDate() 
    {
        return originalOrderDate;
    }    
    
    /**
     * Unlike the renewal and gift count getters, returns the count as int.
     */
    public int getTerm() 
    {
    	return term;
    }    
    
    public void setTerm(String inTerm) 
    {
        try 
        {
            // A term of "12" stores 12; any parse failure leaves 0.
            term = Integer.parseInt(inTerm);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
        	term = 0;
        }
    }
 
    public double getValue() 
    {
        return value;
    }    
    
    /**
     * Numeric overload stores the value as given and, unlike setValue(String), never falls back to
     * 0.
     */
    public void setValue(double value) 
    {
        this.value = value;
    }
    
    public void setValue(String inValue) 
    {
        try 
        {
            value = Double.parseDouble(inValue);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
        	value = 0;
        }
    }
    
    public int getTerm1yr() 
    {
    	return term1yr;
    }
    
    /**
     * Int overload stores the value unchanged; the String overload below parses and falls back to
     * 0.
     */
    public void setTerm1yr(int term1yr) 
    {
    	this.term1yr = term1yr;
    }
    
    public void setTerm1yr(String inTerm1yr) 
    {
        try 
        {
            term1yr = Integer.parseInt(inTerm1yr);
        } 
        catch (Exception e) 
        {
        	// A parse failure, null included, resets to 0 rather than keeping the earlier value.
        	term1yr = 0;
        }
    } 
    
    public double getValue1yr() 
    {
        return value1yr;
    }    
    
    public void setValue1yr(String inValue1yr) 
    {
        try 
        {
        	value1yr = Double.parseDouble(inValue1yr);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
        	value1yr = 0;
        }
    }
    
	public int getNumberOfReplacementsSent()
	{
		return numberOfReplacementsSent;
	}

	/**
	 * The String parameter shadows the int field, so the field must be reached through this.
	 */
	public void setNumberOfReplacementsSent(String numberOfReplacementsSent)
	{
		try 
        {
            this.numberOfReplacementsSent = Integer.parseInt(numberOfReplacementsSent);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
        	this.numberOfReplacementsSent = 0;
        }
		
	}

	public int getNumberOfIssuesExtended()
	{
		return numberOfIssuesExtended;
	}

	public void setNumberOfIssuesExtended(String numberOfIssuesExtended)
	{
		try 
        {
            this.numberOfIssuesExtended = Integer.parseInt(numberOfIssuesExtended);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
        	this.numberOfIssuesExtended = 0;
        }
	}
	
    //Series Subscription Set methods
    public void addSeriesSubscription(SeriesBean inSeriesSubscription) 
    {
        // Adds to whatever set is current; after setSeriesSubscriptions(null) this throws
        // NullPointerException, and with the constructor's LinkedHashSet an equal element already
        // present is ignored.
        seriesSubscriptions.add(inSeriesSubscription);
    }
    
    /**
     * Replaces the set itself, not its contents: the passed Set is kept by reference and the
     * earlier elements no longer belong to this bean.
     */
    public void setSeriesSubscriptions(Set inSeriesSubscriptions) 
    {
    	this.seriesSubscriptions = inSeriesSubscriptions;
    }    
    
    /**
     * Returns the live set, so a caller's add or remove changes this bean's subscriptions
     * directly.
     */
    public Set getSeriesSubscriptions() 
    {
        return seriesSubscriptions;
    }    
 
    //Magazine Subscription Set methods
    public void addMagazineSubscription(MagazineBean inMagazineSubscription) 
    {
        // Same add rule as addSeriesSubscription: insertion order kept, duplicates ignored,
        // failure if the set was replaced with null.
        magazineSubscriptions.add(inMagazineSubscription);
    }
   
    public void setMagazineSubscriptions(Set inMagazineSubscriptions) 
    {
        this.magazineSubscriptions = inMagazineSubscriptions;
    }   
    
    public Set getMagazineSubscriptions() 
    {
        return magazineSubscriptions;
    }
 
    //Gift Subscription Set methods
    public void addGiftSubscription(GiftBean inGiftSubscription) 
    {
    	// Gift beans follow the same ordering and duplicate rules as the other add methods.
    	giftSubscriptions.add(inGiftSubscription);
    }
    
    public void setGiftSubscriptions(Set inGiftSubscriptions) 
    {
    	this.giftSubscriptions = inGiftSubscriptions;
    }
    
    public Set getGiftSubscriptions() 
    {
        return giftSubscriptions;
    }
    
    public void setOfferPrepopParams(Map inOfferPrepopParams) 
    {
        // Kept by reference; this is the only way the map becomes non-null.
        offerPrepopParams = inOfferPrepopParams;
    }    
    
    public Map getOfferPrepopParams() 
    {
        return offerPrepopParams;
    }    
    
	public void addReturn(ReturnBean returnBean)
	{
		// Appends in insertion order; ReturnBean equality decides whether an entry counts as a
		// duplicate.
		returns.add(returnBean);
	}

	public void setReturns(Set returns)
	{
		this.returns = returns;
	}

	public Set getReturns()
	{
		return returns;
	}	
	
	public void addOrder(OrderBean orderBean)
	{
		orders.add(orderBean);
	}

	public void setOrders(Set orders)
	{
		// After replacement, later addOrder calls go into the caller's Set rather than the one
		// built by the constructor.
		this.orders = orders;
	}

	public Set getOrders()
	{
		return orders;
	}
	
	public void addShipping(ShippingBean shippingBean)
	{
		// Adds to the current shippings set, which fails with NullPointerException if
		// setShippings(null) was called.
		shippings.add(shippingBean);
	}

	public void setShippings(Set shippings)
	{
		this.shippings = shippings;
	}

	public Set getShippings()
	{
		return shippings;
	}	
	
	public void setSeriesMap(Map seriesMap)
	{
		// The passed Map replaces the Hashtable, so null-key rules and synchronization then depend
		// on the caller's Map.
		this.seriesMap = seriesMap;
	}

	public Map getSeriesMap()
	{
		// Live map, not a copy; nothing in this class adds entries, so its contents come only from
		// callers.
		return seriesMap;
	}

}
