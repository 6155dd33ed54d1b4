/*
 * Computes the number of whole days between two Date attributes that it finds by name in any
 * scope. Only the "dateDiff" operation is accepted. The first date must be strictly later than the
 * second. The result goes into page scope under var as an Integer, or is printed straight to the
 * page when var is unset.
 */
package com.zalvedex.tags;

import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Computes the number of whole days between two dates found in scope.
 *
 */
public class DateOperationTag extends TagSupport
{
   private static final String OPERATION_DATE_DIFF = "dateDiff";

   private String date1Name = null;
   private String date2Name = null;
   private String operation = null;
   private String returnFormatType = null;
   private String var;

   // ==============================================================================
   //                           Public service methods
   // ==============================================================================
   public int doStartTag() throws JspException {

      Date date1 = null;
      Date date2 = null;
      try {
         // Check whether we support the operation
         if (operation == null || OPERATION_DATE_DIFF.equalsIgnoreCase(operation.trim()) == false) {
            throw new JspTagException("unsupported date operation. Only dateDiff operation is supported ");
         }

         // A blank or null name leaves date1 null, which the order check below then rejects.
         if (date1Name != null && date1Name.trim().length() > 0) {
            // An attribute that exists but is not a Date throws ClassCastException, which is
            // wrapped in the catch.
            date1 = (Date)pageContext.findAttribute(date1Name);
            if (date1 == null) {
               // No bean name found
               throw new JspException("Failed to find content bean " + date1Name + " in any scope.");
            }
         }

         if (date2Name != null && date2Name.trim().length() > 0) {
            date2 = (Date)pageContext.findAttribute(date2Name);
            if (date2 == null) {
               // No bean name found
               throw new JspException("Failed to find content bean " + date2Name + " in any scope.");
            }
         }

         // Rejects a missing date, equal dates and a first date earlier than the second, so
         // timeDiff below is always positive.
         if (date1 == null || date2 == null || date1.after(date2) == false) {
            throw new JspTagException("Date1 should be after (newer than) Date2 ");
         }

         long timeDiff = date1.getTime() - date2.getTime();
         // 1000*60*60*24 is 86,400,000 ms per day. Integer division drops the remainder, so a
         // 36-hour gap (129,600,000 ms) gives 1.
         int diffInDays = (int)(timeDiff / (1000 * 60 * 60 * 24));

         if (var != null) {
            // Stored in page scope only, so the value is visible to the rest of this page and not
            // to included pages.
            pageContext.setAttribute(var, Integer.valueOf(diffInDays), PageContext.PAGE_SCOPE);
         } else {
            pageContext.getOut().print(diffInDays);
         }
      } catch(Exception ex) {
         // This also catches the JspTagExceptions thrown above and rewraps them, so the messages
         // read, for example, "DateOperationTag: unsupported date operation...".
         throw new JspTagException("DateOperationTag: " + ex.getMessage());
      }
      // The body is never evaluated, because the output is fully produced above.
      return SKIP_BODY;
   }


   public int doEndTag() {
      return EVAL_PAGE;
   }

   //get/set methods
   public String getDate1Name() { return date1Name; }
   public void setDate1Name(String date1Name) { this.date1Name = date1Name; }

   public String getDate2Name() { return date2Name; }
   public void setDate2Name(String date2Name) { this.date2Name = date2Name; }

   public String getOperation() { return operation; }
   public void setOperation(String operation) { this.operation = operation; }

   public void setVar(String var) { this.var = var; }
   public String getVar() { return var; }

   public String getReturnFormatType() { return returnFormatType; }
   public void setReturnFormatType(String returnFormatType) { this.returnFormatType = returnFormatType; }
}
