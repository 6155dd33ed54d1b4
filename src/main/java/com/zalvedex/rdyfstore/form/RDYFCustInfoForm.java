package com.zalvedex.rdyfstore.form;

import com.zalvedex.preferences.business.UserPreferenceForm;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpowerstore.bean.WPPromoKey;
import com.zalvedex.wordpowerstore.form.WPCustInfoForm;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * RDYFCustInfoForm is a class that overrides some of the methods in WPCustInfoForm 
 *  and adds additional functionality.
 */
public class RDYFCustInfoForm extends WPCustInfoForm implements UserPreferenceForm {

  /* main form fields */
  private String firstName;

  private String emailAddress;

  private String submission;



  private Integer[] preferences;


  /**
   * Holds -1 until setSourceId is called.
   */
  private int sourceId = -1;



   /* optional catalog code entry field */
  private String catalogCodeUserEntry = null;
  
  /**
   * Standard Struts method.
   */
  public ActionErrors validate(ActionMapping mapping, 
                      HttpServletRequest request) {
    ActionErrors errors = new ActionErrors();
    errors = new ActionErrors();
    boolean promoKeyValid = false;

    // This result replaces the local instance. The catalog code handling below adds no errors, so
    // only the superclass decides validity.
    errors = super.validate(mapping, request);

    // "promoKeyList" must already be in the session, since both branches below iterate it.
    List promoKeyList = (List) request.getSession().getAttribute("promoKeyList");
    Iterator pkIter;

    if ((this.getCatalogCodeUserEntry() != null) && (this.getCatalogCodeUserEntry().trim().length() >= 1)) {
      pkIter = promoKeyList.iterator();
      while (pkIter.hasNext()) {
        WPPromoKey promoKey = (WPPromoKey) pkIter.next();
        // Users type only the last two characters of a promotion key. A key ending in "AB" matches
        // the entry "ab" because the comparison ignores case. Every key needs at least two
        // characters.
        String lastTwoChars = promoKey.getPromotionKey().substring(promoKey.getPromotionKey().length()-2);
        if (this.getCatalogCodeUserEntry().trim().equalsIgnoreCase(lastTwoChars)) {
          this.setCatalogCode(promoKey.getPromotionKey());
          // The first matching key wins. Later keys with the same ending are ignored.
          promoKeyValid = true;
          break;
        }
      }
      
      // failed to match a code for what the user entered, so replace with default
      if (!promoKeyValid) {
        // An unmatched entry falls back to the default key. The entry is rewritten to that key's
        // last two characters, so the field shows the code actually used. With no default key, the
        // catalog code becomes null and the entry stays as typed.
        String defaultCatalogCode = getDefaultCatalogCode(promoKeyList);
        this.setCatalogCode(defaultCatalogCode);
        if (defaultCatalogCode != null) {
          this.setCatalogCodeUserEntry(defaultCatalogCode.substring(defaultCatalogCode.length()-2));
        }
      }
      
    } else {
      // A null or blank entry also takes the default key, with the same rewrite of the entry.
      String defaultCatalogCode = getDefaultCatalogCode(promoKeyList);
      this.setCatalogCode(defaultCatalogCode);
      if (defaultCatalogCode != null) {
        this.setCatalogCodeUserEntry(defaultCatalogCode.substring(defaultCatalogCode.length()-2));
      }
    }

    return errors;
  }  
  
  /**
   * Clears the selected preferences.
   */
  public void reset(ActionMapping mapping,HttpServletRequest request) {
    try {
      // Struts calls reset before populating the form. An empty array here means any preference
      // not sent in the request stays cleared.
      Integer[] resetPreferences = (Integer[])Array.newInstance(Integer.class,0);
      this.preferences = resetPreferences;
    } catch (Exception ex) {
      LoggerImpl.log(
        LoggerImpl.WARNING, 
        this.getClass().getName(), 
        "reset(ActionMapping, HttpServletRequest)", 
        ex);
    }
  }  
  
  
  /**
   * Returns the first promotion key marked as default, or null if none is.
   */
  public String getDefaultCatalogCode(List promoKeyList) {
    String defaultCatalogCode = null;
    // promoKeyList must not be null. An empty list gives null.
    Iterator pkIter = promoKeyList.iterator();
    while (pkIter.hasNext()) {
      WPPromoKey promoKey = (WPPromoKey) pkIter.next();
      if (promoKey.isDefaultPromotionKey()) {
        defaultCatalogCode = promoKey.getPromotionKey();
        break;
      }
    }
    return defaultCatalogCode;
  }

  
  /**
   * Returns the firstName.
   * 
   * @return Returns the firstName.
   */
  public String getFirstName() {
    // The first name is kept in the billing first name, so the two always read the same.
    return getBillFirstName();
  }
  
  /**
   * Sets the firstName.
   * @param firstName The firstName to set.
   */
  public void setFirstName(String firstName) {
    setBillFirstName(firstName);
  }
  
  /**
   * Returns the emailAddress.
   * 
   * @return Returns the emailAddress.
   */
  public String getEmailAddress() {
    // The email address is kept in the billing email address.
    return getBillEmailAddress();
  }
  
  /**
   * Sets the emailAddress.
   * @param emailAddress The emailAddress to set.
   */
  public void setEmailAddress(String emailAddress) {
    setBillEmailAddress(emailAddress);
  }


  /**
   * Returns the submission
   */
  public String getSubmission() {
    return submission;
  }

  /**
   * Set the submission.
   */
  public void setSubmission(String submission) {
    this.submission = submission;
  }


  /**
   * Returns preferences.
   */
  public Integer[] getPreferences() {
    return this.preferences;
  }

  /**
   * Sets preferences.
   */
  public void setPreferences(Integer[] preferences) {
    this.preferences = preferences;
  }

  public int getSourceId() {
    return this.sourceId;
  }
  
  public void setSourceId(int sourceId) {
    this.sourceId = sourceId;
  }


  public String getCatalogCodeUserEntry() {
    return catalogCodeUserEntry;
  }
  
  public void setCatalogCodeUserEntry(String catalogCodeUserEntry) {
    this.catalogCodeUserEntry = catalogCodeUserEntry;
  }

}
