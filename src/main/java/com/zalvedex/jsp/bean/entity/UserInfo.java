/*
 * Holds a user's contact details, a response and a title as strings, with getter and setter pairs
 * whose getters mostly turn a null field into an empty string so callers can print values without
 * null checks. isStateSelected compares the stored state with a given code so a matching choice
 * can be marked as selected.
 */
package com.zalvedex.jsp.bean.entity;

import java.io.Serializable;

/**
* This class UserInfo stores a user's contact information.
*/

public class UserInfo implements Serializable 
{
  /**
   * Fields are public, so code can set them directly without the setters; the getters still map
   * null to an empty string.
   */
  public String firstName;
  public String middleInitial;
  public String lastName;
  public String address1;
  public String address2;
  public String city;
  public String state;
  public String country;
  public String key;
  public String zipCode;
  public String emailAddress;
  public String phone;
  public String response;
  public String title;
  
  
  public String getFirstName()                 
  { 
    if (firstName != null)  
    {
      return firstName;      
    }
    else return "";
  }
  
  public void setFirstName(String inName)     
  { 
    firstName = inName;
  }

  
  public String getMiddleInitial()                  
  { 
    if (middleInitial != null)  return middleInitial;
    else return "";
  }
  
  public void setMiddleInitial(String initial)       
  { 
    middleInitial = initial;
  }

  public String getLastName()                   
  {
    if (lastName != null)  return lastName;
    else return "";
  }
  
  public void setLastName(String inName)       
  { 
    lastName = inName;
  }
  
  
  public String getAddress1()                    
  { 
    if (address1 != null)  return address1;
    else return "";
  }
  
  public void setAddress1(String address)     
  { 
    address1 = address;
  }

  public String getAddress2()                    
  { 
    if (address2 != null)  
      return address2;
    else return "";
  }
  
  public void setAddress2(String address)        
  { 
    address2 = address;
  }
  
  public String getCity()                       
  { 
    if (city != null)  return city;
    else return "";
  }
  
  public void setCity(String inCity)  
  { 
    city = inCity;
  }

  public String getState()                      
  { 
    if (state != null)  return state;
    else return "";
  }
  
  public void setState(String inState)    
  { 
    state = inState;
  }

  /**
   * getState never returns null, so the outer test always passes; the match ignores case, so a
   * stored "ny" against "NY" yields "selected", and a null argument yields "".
   */
  public String isStateSelected(String inState)
  {
    if (getState() !=  null)
    {
      if (getState().equalsIgnoreCase(inState)) return "selected";
      else return "";
    }
    else return "";
  }
  
  public String getCountry()                 
  { 
    if (country != null)  return country;
    else return "";
  }
  
  public void setCountry(String inCountry)    
  { 
    country = inCountry;
  }

  /**
   * Unlike the other getters this one does no null-to-empty conversion, so callers may receive
   * null.
   */
  public String getKey()                     
  { 
    return key;
  }
  
  public void setKey(String inKey)        
  { 
    key = inKey;
  }

  public String getZipCode()                   
  { 
    if (zipCode != null)  return zipCode;
    else return "";
  }
  
  public void setZipCode(String zipcode)  
  { 
    zipCode = zipcode;
  }

  /**
   * Reads the emailAddress field; the accessor pair is named getEmail and setEmail rather than
   * after the field.
   */
  public String getEmail()                     
  { 
    if (emailAddress != null)  return emailAddress;
    else return "";
  }
  
  public void setEmail(String address)    
  { 
    emailAddress = address;
  }

  public String getPhone()                      
  { 
    if (phone != null)  return phone;
    else return "";
  }
  
  public void setPhone(String inPhone)    
  { 
    phone = inPhone;
  }

  public String getResponse()                      
  { 
    if (response != null)  return response;
    else return "";
  }
  
  public void setResponse(String inResponse)    
  { 
    response = inResponse;
  }
  
  public String getTitle()                      
  { 
    if (title != null)  return title;
    else return "";
  }
  
  public void setTitle(String inTitle)    
  { 
    title = inTitle;
  }

}
