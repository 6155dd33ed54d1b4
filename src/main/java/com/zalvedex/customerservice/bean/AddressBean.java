/*
 * Holds one postal and contact address for an account as a mutable bean of text fields plus a
 * numeric country id and an effective date. Most setters store their argument unchanged;
 * setCountryId(String) and setAddressEffectiveDate convert text and fall back to 0 or null on any
 * failure instead of throwing.
 */
package com.zalvedex.customerservice.bean;

import com.zalvedex.bean.BaseBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddressBean extends BaseBean 
{
    
    //Account number ID
    private String accountNumber = null;
    private String firstName = null;
    private String lastName = null;
    private String address1 = null;
    private String address2 = null;
    private String city = null;
    private String state = null;
    /**
     * Defaults to 0, which is also what a failed string parse stores, so a 0 may come from either
     * case.
     */
    private int countryId = 0;
    private String postalCode = null;
    private String phone = null;
    private Date addressEffectiveDate = null;
    private String email = null;
    private String optOut = null;
    
    //Account number
    public String getAccountNumber() 
    {
        return accountNumber;
    }
    public void setAccountNumber(String inAccountNumber) 
    {
    	accountNumber = inAccountNumber;
    }

    //First Name
    public String getFirstName() 
    {
        return firstName;
    }
    public void setFirstName(String inFirstName) 
    {
    	firstName = inFirstName;
    }
 
    //Last Name
    public String getLastName() 
    {
        return lastName;
    }
    public void setLastName(String inLastName) 
    {
    	lastName = inLastName;
    }    
 
    //Address1
    public String getAddress1() 
    {
        return address1;
    }
    public void setAddress1(String inAddress1) 
    {
    	address1 = inAddress1;
    }
    
    //Address2
    public String getAddress2() 
    {
        return address2;
    }
    public void setAddress2(String inAddress2) 
    {
    	address2 = inAddress2;
    }

    //City
    public String getCity() 
    {
        return city;
    }
    public void setCity(String inCity) 
    {
    	city = inCity;
    }
 
    //State
    public String getState() 
    {
        return state;
    }
    public void setState(String inState) 
    {
    	state = inState;
    }   
  
    //Country ID
    public int getCountryId() 
    {
        return countryId;
    }
    /**
     * Int overload stores the value with no range check.
     */
    public void setCountryId(int inCountryId) 
    {
    	countryId = inCountryId;
    }    
    public void setCountryId(String inCountryId) 
    {
        try 
        {
        	// Integer.parseInt rejects blanks and decimals, so "44" stores 44 while " 44" or null
        	// stores 0.
        	countryId = Integer.parseInt(inCountryId);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
        	countryId = 0;
        }
    }
    
    //Postal Code
    public String getPostalCode() 
    {
        return postalCode;
    }
    public void setPostalCode(String inPostalCode) 
    {
    	postalCode = inPostalCode;
    } 
    
    
    //Home Phone
    public String getPhone() 
    {
        return phone;
    }
    public void setPhone(String inPhone) 
    {
    	phone = inPhone;
    }    

    //Address Effective Date
    public Date getAddressEffectiveDate() 
    {
        return addressEffectiveDate;
    }
    
    public void setAddressEffectiveDate(String inAddressEffectiveDate) 
    {
        // Unlike AccountBean's ddMMMyy pattern, this expects six digits as two-digit month, day
        // and year; the lenient default lets month 13 roll into the next year instead of failing.
        DateFormat df = new SimpleDateFormat("MMddyy");
        try 
        {
            addressEffectiveDate = df.parse(inAddressEffectiveDate);
        } 
        catch (Exception e) 
        {
            //!!!log some sort of error message
            addressEffectiveDate = null;
        }
    }    
    
    
    //Email Address
    public String getEmail() 
    {
        return email;
    }

    public void setEmail(String inEmail) 
    {
    	email = inEmail;
    }

    //Opt Out
    public String getOptOut() 
    {
        return optOut;
    }
    public void setOptOut(String inOptOut) 
    {
    	optOut = inOptOut;
    }   
}
