/*
 * Looks up the bean named by item and reads the named property from it. If that value is a
 * java.util.Date, it writes the date formatted with displayFormat, or with a two-digit
 * month/day/year pattern when none is set. Nothing is printed when the bean or value is missing or
 * the value is not a Date. Errors surface as JspTagException.
 */
package com.zalvedex.tags;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.util.RequestUtils;

/*
 * Used to output java date's information.
 *
 */
public class DateFormatTag extends TagSupport
{
    // ---------------------------------------------------------------------------
    //                              Field Members
    // ---------------------------------------------------------------------------
    private String item = null;
    private String property = null;
    private String displayFormat = null;

    
    public String getProperty() { return property; }
    public void setProperty(String inProperty) { property = inProperty; }

    public String getItem() { return item; }
    public void setItem(String inItem) { item = inItem;  }

    public String getDisplayFormat() { return displayFormat; }
    public void setDisplayFormat(String inDisplayDateFormat) { displayFormat = inDisplayDateFormat; }


   public int doStartTag() throws JspException {

      Object bean = null;
      Object value = null;
      DateFormat sdf = null;

      try {
         bean = RequestUtils.lookup(pageContext, getItem(), null);
         if(bean != null){
            // The property must name a readable property of the bean. A bad name or reflection
            // failure ends up in the catch below.
            value = PropertyUtils.getProperty(bean, property);
            if(value != null){
               if(getDisplayFormat()!=null){
                  sdf = new SimpleDateFormat(getDisplayFormat());
               } else {
                  // The quoted slashes are literal, so output has the form two-digit month, slash,
                  // two-digit day, slash, two-digit year.
                  sdf = new SimpleDateFormat("MM'/'dd'/'yy");
               }
               // A non-Date value prints nothing and raises no error.
               if(value instanceof Date){
                  Date date = (Date)value;
                  pageContext.getOut().print(sdf.format(date));
               }
            }
         }
         return SKIP_BODY;
      } catch(Exception ex) {
         // Any exception, including an invalid displayFormat pattern from SimpleDateFormat, is
         // rethrown with only its message.
         throw new JspTagException("DateFormatTag: " + ex.getMessage());
      }
    }



    public int doEndTag() {
        return EVAL_PAGE;
    }
}
