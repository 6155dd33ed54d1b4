/*
 * Supplies static checks that Struts Validator rules call with the form bean, the rule's
 * ValidatorAction, the Field being checked, the shared ActionMessages and the request. Each check
 * reads the field's value from the bean by property name and sometimes reads a companion property
 * or setting named by a field var such as country, secondProperty, min or max. On failure it adds
 * the rule's message under the field key. Four checks consult a ProfileValidator from
 * ProfileValidatorFactory, and one looks up subdivisions through AddressManager. Some return their
 * own verdict, while others return errors.isEmpty(), which also reflects messages that other
 * fields added earlier.
 */
package com.zalvedex.rd.registration.struts.validator;

import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileValidator;
import com.zalvedex.profile.ProfileValidatorFactory;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.Serializable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.GenericValidator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.commons.validator.ValidatorUtil;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.Resources;

/**
 * Holds no state; every member is static, so the validator framework can call the checks without
 * an instance.
 */
public class ProfileValidatorDelegate implements Serializable 
{

  /**
  * Validates member.
  */
  public static boolean validateMember(
     Object bean,
     ValidatorAction va,
     Field field,
     ActionMessages errors,
     HttpServletRequest request) {

    String value = null;
    boolean valid = true;

    // Without a property name the value stays null, the lookup below is skipped and the field
    // passes.
    if (field.getProperty() != null && field.getProperty().length() > 0) {
        value = ValidatorUtil.getValueAsString(bean, field.getProperty());
    }

    if (value != null && !value.equals("")) {
        ProfileValidator validator = null;
        try {
          ProfileValidatorFactory factory = ProfileValidatorFactory.getInstance();
          validator = factory.getProfileValidator();
          // The field is rejected when validateMember returns true, and a ProfileException is
          // rejected the same way, so a failed lookup never lets the value through.
          boolean isValid = validator.validateMember(value);
          if (isValid) {
              errors.add(field.getKey(), Resources.getActionError(request, va, field));
              valid = false;
          }
        } catch (ProfileException pe) {
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            valid = false;
        }
        finally {
          validator = null;
        }
    }
    return valid;
  }

  /**
   * Unlike validateUniqueMemberEmail, the value goes to the validator even when null or empty, and
   * an error is added when the call returns true. The result is errors.isEmpty(), so a message
   * already added for another field also makes this return false.
   */
  public static boolean validateMemberEmail(
     Object bean,
     ValidatorAction va,
     Field field,
     ActionMessages errors,
     HttpServletRequest request) {

    String value = null;

    if (field.getProperty() != null && field.getProperty().length() > 0) {
        value = ValidatorUtil.getValueAsString(bean, field.getProperty());
    }
    ProfileValidator validator = null;
    try {
      ProfileValidatorFactory factory = ProfileValidatorFactory.getInstance();
      validator = factory.getProfileValidator();
      boolean isValid = validator.validateUniqueMemberEmail(value);
      if (isValid) {
          errors.add(field.getKey(), Resources.getActionError(request, va, field));          
      }
    } catch (ProfileException pe) {
        errors.add(field.getKey(), Resources.getActionError(request, va, field));
    }
    finally {
      validator = null;
    }
    return errors.isEmpty();    
  }
  
  /**
  * Validates unique email address provided by member.
  */
  public static boolean validateUniqueMemberEmail(
     Object bean,
     ValidatorAction va,
     Field field,
     ActionMessages errors,
     HttpServletRequest request) {

    String value = null;
    boolean valid = true;

    if (field.getProperty() != null && field.getProperty().length() > 0) {
        value = ValidatorUtil.getValueAsString(bean, field.getProperty());
    }

    // Null or empty values pass without consulting the validator.
    if (value != null && !value.equals("")) {
        ProfileValidator validator = null;
        try {
          ProfileValidatorFactory factory = ProfileValidatorFactory.getInstance();
          validator = factory.getProfileValidator();
          boolean isValid = validator.validateUniqueMemberEmail(value);
          // Here a false result is the failure, the opposite sense of the check in
          // validateMemberEmail.
          if (!isValid) {
              errors.add(field.getKey(), Resources.getActionError(request, va, field));
              valid = false;
          }
        } catch (ProfileException pe) {
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            valid = false;
        }
        finally {
          validator = null;
        }
    }
    return valid;    
  }

  /**
  * Validates unique email address provided by non-member.
  */
  public static boolean validateUniqueNonMemberEmail(
     Object bean,
     ValidatorAction va,
     Field field,
     ActionMessages errors,
     HttpServletRequest request) {

    String value = null;

    if (field.getProperty() != null && field.getProperty().length() > 0) {
        value = ValidatorUtil.getValueAsString(bean, field.getProperty());
    }
    ProfileValidator validator = null;
    try {
      ProfileValidatorFactory factory = ProfileValidatorFactory.getInstance();
      validator = factory.getProfileValidator();
      // There is no blank guard, so a null or empty value is still passed in. Like
      // validateMemberEmail, the result also turns false if other fields already added messages.
      boolean isValid = validator.validateUniqueNonMemberEmail(value);
      if (!isValid) {
          errors.add(field.getKey(), Resources.getActionError(request, va, field));
      }
    } catch (ProfileException pe) {
        errors.add(field.getKey(), Resources.getActionError(request, va, field));
    }
    finally {
      validator = null;
    }
    return errors.isEmpty();    
  }

  /**
  * Validates postal code for US postal code and Canadian Postal Code
  */
  public static boolean validateUSCAPostalCode(
    Object bean, 
    ValidatorAction va, 
    Field field,
    ActionMessages errors, 
    HttpServletRequest request)
  {
    //retrieve zip code
    String zipcode = ValidatorUtil.getValueAsString(bean, field.getProperty());
    
    //get the name of the country property from Field through 'country' var
    //in order to lookup the form property and retrieve country value
    String countryPropertyName = field.getVarValue("country");  
    
    // The check runs only when this property yields a non-null value. Countries other than US and
    // CA pass unchecked.
    String country = ValidatorUtil.getValueAsString(bean, countryPropertyName);
    if(country!=null){
      // US codes need five digits, optionally followed by a space or hyphen and four digits:
      // '12345' and '12345-6789' pass, '123456789' fails. Blank codes are not checked.
      if (
          country.equalsIgnoreCase("US") &&
          !GenericValidator.isBlankOrNull(zipcode) &&
          !GenericValidator.matchRegexp(zipcode, "^\\d{5}(( |-)\\d{4})?$")
         )
      {
        errors.add(field.getKey(), 
                   Resources.getActionError(request, va, field));
      }

      // Canadian codes need letter-digit-letter, a space or hyphen, then digit-letter-digit, in
      // either case: 'K1A 0B1' passes, while 'K1A0B1' fails because the separator is required.
      if (
          country.equalsIgnoreCase("CA") &&
          !GenericValidator.isBlankOrNull(zipcode) &&
          !GenericValidator.matchRegexp(zipcode, "^[A-Za-z]\\d[A-Za-z]( |-)\\d[A-Za-z]\\d$")
         )
      {
        errors.add(field.getKey(), 
                   Resources.getActionError(request, va, field));
      }
    }
    // Returns false if any message is present, including messages from other fields.
    return errors.isEmpty();
  }

  /**
  * Validates phone number if the corresponding country is US.
  */
  public static boolean validateUSPhone(
    Object bean, 
    ValidatorAction va, 
    Field field,
    ActionMessages errors, 
    HttpServletRequest request)  
  {
    boolean valid = true;
    
    //retrieve phone number
    String phone = ValidatorUtil.getValueAsString(bean, field.getProperty());

    //get the name of the country property from Field through 'country' var
    //in order to lookup the form property and retrieve country value
    String countryPropertyName = field.getVarValue("country");  
    String country = ValidatorUtil.getValueAsString(bean, countryPropertyName);
    
    if(country!=null){
      // Only US numbers are checked, in the form NNN-NNN-NNNN with a first digit from 1 to 9:
      // '212-555-0100' passes, '012-555-0100' and '2125550100' fail. Blank numbers and a null
      // country pass.
      if ( country.equalsIgnoreCase("US") &&
           !GenericValidator.isBlankOrNull(phone) &&
           !GenericValidator.matchRegexp(phone, "^[1-9][0-9][0-9]-[0-9][0-9][0-9]-[0-9][0-9][0-9][0-9]$") )
      {
        errors.add(field.getKey(), 
                     Resources.getActionError(request, va, field));
        valid = false;
      }
    }
    return valid; 
  }

  /**
  * Validates phone number if the corresponding country is non-US.
  */  
  public static boolean validateNonUSPhone(
    Object bean, 
    ValidatorAction va, 
    Field field,
    ActionMessages errors, 
    HttpServletRequest request)  
  {
    boolean valid = true;
    
    //retrieve phone number
    String phone = ValidatorUtil.getValueAsString(bean, field.getProperty());
    
    //get the name of the country property from Field through 'country' var
    //in order to lookup the form property and retrieve country value
    String countryPropertyName = field.getVarValue("country");  
    String country = ValidatorUtil.getValueAsString(bean, countryPropertyName);
    if(country!=null){
      // For any country other than US, the number may hold only digits and hyphens: '44-20-1234'
      // passes, '+44 20 1234' fails. Blank numbers and a null country pass.
      if ( !country.equalsIgnoreCase("US") &&
           !GenericValidator.isBlankOrNull(phone) &&
           !GenericValidator.matchRegexp(phone, "^[0-9\\-]*$")
         )
      {
        errors.add(field.getKey(), 
                   Resources.getActionError(request, va, field));
        valid = false;
      }
    }
    return valid;
  }
  
  /**
  * Validates that a subdivision has to be selected when the country has more than one subdivision.
  */  
  public static boolean validateSubdivisionRequiredUnlessEmpty(
    Object bean, 
    ValidatorAction va, 
    Field field,
    ActionMessages errors,
    HttpServletRequest request)
  {
    boolean valid = true;

    String subdivision = ValidatorUtil.getValueAsString(bean, field.getProperty());
    
    // A chosen subdivision always passes; only a blank one triggers the country lookup.
    if (GenericValidator.isBlankOrNull(subdivision)) {
      String countryPropertyName = 
         field.getVarValue("country");      
      
      String country = 
         ValidatorUtil.getValueAsString(bean, countryPropertyName); 

          if(country!=null){
        
        List list = null;
        try{
          AddressManager.getAllSubdivisionsByCountry(country);
          // If the lookup throws, list stays null and the failure is logged. valid becomes false,
          // but errors gains no entry for it.
          list = AddressManager.getAllSubdivisionsByCountry(country);
        }catch (Exception e){
          LoggerImpl.log(
              LoggerImpl.SEVERE,
              "com.zalvedex.rd.registration.struts.validator.ProfileValidatorDelegate",
              "validateSubdivisionRequiredUnlessEmpty(...)",
              "Failed: validateSubdivisionRequiredUnlessEmpty An error ocured while fetching subdivision data in DB.");
          valid = false;
        }
        // A blank subdivision is accepted when the country has zero or one subdivision; with two
        // or more it is rejected.
        if (list!=null && list.size() > 1 ) {
          errors.add(field.getKey(), 
                   Resources.getActionError(request, va, field)); 
          valid = false;           
        } 
      }
      else {
        // A blank subdivision with no country value is rejected.
        errors.add(field.getKey(), 
                   Resources.getActionError(request, va, field));
        valid = false;
      }
    }
    return valid;
  }

  /**
  * Validates if two fields are equal.
  */
  public static boolean validateTwoFields(
                          Object bean,
                          ValidatorAction va,
                          Field field,
                          ActionMessages errors,
                          HttpServletRequest request) {

    String value = ValidatorUtil.getValueAsString(
                       bean,
                       field.getProperty());
    String secondPropertyName = field.getVarValue("secondProperty");
    String secondValue = ValidatorUtil.getValueAsString(bean, secondPropertyName);

    // Equality is exact and case-sensitive: 'abc' against 'abc' passes, 'abc' against 'ABC' fails.
    // When the first value is blank, the field passes only if the second is blank too.
    if (!GenericValidator.isBlankOrNull(value)) {
        try {
             if (value.equals(secondValue)) { 
               return true;
             }
             else {
               errors.add(field.getKey(), Resources.getActionError(request, va, field));
               return false;
            }

        } catch (Exception e) {

             errors.add(field.getKey(), Resources.getActionError(request, va, field));
             return false;
        }
    }

    else if (!GenericValidator.isBlankOrNull(secondValue)) {
             errors.add(field.getKey(), Resources.getActionError(request, va, field));
             return false;
    }
    return true;

}

  /**
  * Validates if a String value is within a certain range.
  */
 public static boolean validateStringRange(
                          Object bean,
                          ValidatorAction va,
                          Field field,
                          ActionMessages errors,
                          HttpServletRequest request) {

    String value = null;
    
    value = ValidatorUtil.getValueAsString(bean, field.getProperty());
    
    // Blank values pass without the min, max or trim vars being read.
    if (!GenericValidator.isBlankOrNull(value)) {

        try {
            // A missing or non-numeric min or max var makes parseInt throw, and the catch turns
            // that into a field error.
            int min = Integer.parseInt(field.getVarValue("min"));
            int max =  Integer.parseInt(field.getVarValue("max"));

            // Trimming happens only when the trim var is 'true' in any case; an absent var counts
            // as false.
            boolean trim = Boolean.valueOf(field.getVarValue("trim")).booleanValue();
            if (trim) {
                value = value.trim();
            }

                        // Both bounds are inclusive: with min 2, max 5 and trim on, ' ab ' becomes
                        // 'ab' of length 2 and passes, while 'abcdef' of length 6 fails.
                        if (
                  GenericValidator.minLength(value, min) && 
                  GenericValidator.maxLength(value, max)) {
                return true;
            }
            else{
                errors.add(field.getKey(), Resources.getActionError(request, va, field));
                return false;
            }
        } catch (Exception e) {
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
            return false;
        }
    } else {
        return true;
    }
}
  /**
   * Validates that the value is the string "true", ignoring case.
   *
   * @return true if the value equals "true"; otherwise an error is added and false is returned.
   */
  public static boolean requiredTrue(
      Object bean,
      ValidatorAction va,
      Field field,
      ActionMessages errors,
      HttpServletRequest request) {

    String value = null;

    // A bean that is itself a String or null is taken as the value; otherwise the field's property
    // is read from it.
    if (isString(bean)) {
      value = (String) bean;

    } else {
      value = ValidatorUtil.getValueAsString(bean, field.getProperty());
    }

   // The comparison ignores case, so 'TRUE' passes, while null, blank and 'yes' all fail.
   if (!"true".equalsIgnoreCase(value)) {
     errors.add(field.getKey(), Resources.getActionError(request, va, field));
     return false;
   }

   return true;
  }

  /**
   * Counts null as a String, so requiredTrue sends a null bean down the String path, where it is
   * rejected.
   */
  protected static boolean isString(Object o) {
    return (o == null) ? true : String.class.isInstance(o);
  }
    
}
