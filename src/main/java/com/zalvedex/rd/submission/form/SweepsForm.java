package com.zalvedex.rd.submission.form;

/**
 * Sweeps form interface.  Any classes backing sweeps forms
 * must implement this interface.
 * 
 */
public interface SweepsForm
{
    /**
     * Retrieves sweeps entry point Id.
     * @return entry point id.
     */
    public String getSweepsEntryPointId();

    /**
     * Retrieves sweeps prize id.
     * @return sweeps prize id.
     */
    public String getSweepsPrizeId();

    /**
     * Retrieves last name to be used when entering sweeps.
     * @return last name.
     */
    public String getLastName();
    
    /**
     * Retrieves address line one used when entering sweeps.
     * @return address line one.
     */
    public String getAddress1();
    
    /**
     * Retrieves address line two used when entering sweeps.
     * @return address line two.
     */
    public String getAddress2();
    
    /**
     * Retrieve city used when entering sweeps.
     * @return city.
     */
    public String getCity();
    
    /**
     * Retrieve country used when entering sweeps.
     * @return country.
     */
    public String getCountry();
    
    /**
     * Retrieve subdivision used when entering sweeps.
     * @return subdivision.
     */
    public String getSubdivision();
    
    /**
     * Retrieve postal code used when entering sweeps.
     * @return postal code.
     */
    public String getPostalCode();
    
    /**
     * Retrieve phone number used when entering sweeps.
     * @return phone number.
     */
    public String getPhoneNumber();

    /**
     * Retrieve first name used when entering sweeps.
     * @return first name.
     */
    public String getFirstName();

    /**
     * Retrieve email address used when entering sweeps.
     * @return email address.
     */
    public String getEmailAddress();
}
