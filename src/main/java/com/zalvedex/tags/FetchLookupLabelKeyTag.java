/*
 * At the end tag, asks the LookupDataManager singleton for the label key that matches value in the
 * list named by lookupListMethod. It stores that key as a page attribute under id, then clears all
 * three attributes through release. A missing key becomes a JspException, and the body is not
 * affected.
 */
package com.zalvedex.tags;

import com.zalvedex.util.LookupDataManager;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Stores the lookup label key for a value in page scope under the given id.
 *
 */
public class FetchLookupLabelKeyTag extends TagSupport
{
   private String id;
   private String lookupListMethod;
   private String value;

   // ---------------------------------------------------------------------------------
   //                             Service methods
   // ---------------------------------------------------------------------------------
   public int doEndTag() throws JspException {
      try {
         LookupDataManager lookup = LookupDataManager.getInstance();
         String labelKey = lookup.findLabelKeyForValue(lookupListMethod, value);
         // A null result is turned into an exception. The catch below rewraps it as a JspException
         // with the same message.
         if (labelKey == null) {
            throw new Exception("No label key found in " + lookupListMethod + " for value " + value);
         }
         // The two-argument setAttribute stores the key in page scope, so it is visible only to
         // the rest of this page.
         pageContext.setAttribute(id, labelKey);
      }
      catch (Exception e) {
         throw new JspException(e.getMessage(), e);
      }

      // Runs only after success, because a thrown exception leaves before this point. id,
      // lookupListMethod and value must therefore be set again before each reuse of this instance.
      release();
      return EVAL_PAGE;
   }

   // ---------------------------------------------------------------------------------
   //                             Mutator methods
   // ---------------------------------------------------------------------------------
   public void release() {
      id = null;
      lookupListMethod = null;
      value = null;
   }

   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getLookupListMethod() {
      return lookupListMethod;
   }

   public void setLookupListMethod(String lookupListMethod) {
      this.lookupListMethod = lookupListMethod;
   }

   public String getValue() {
      return value;
   }

   public void setValue(String value) {
      this.value = value;
   }
}
