/*
 * Looks up two beans in the JSP scopes through Struts RequestUtils and, where a property name is
 * given for a side, reads that property from the bean with BeanUtils PropertyUtils. It then
 * compares the string forms of the two sides. doStartTag includes the body only when the strings
 * are equal. doEndTag always lets the rest of the page run.
 */
package com.zalvedex.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.util.RequestUtils;

/*
 * Compares two looked-up values (or properties of them) as strings.
 * The tag body is included only when both values are equal.
 */
public class CompareTag extends TagSupport {


   public String getProperty2() {
        return property2;
    }

   public void setProperty2(String property2) {
        this.property2 = property2;
    }

    public String getProperty1() {
        return property1;
    }

    private String property1;
    private String property2;

    private String value1;
    private String value2;




    // ------------------------------------------------------------------------------------
    //                                   Get/Set methods
    // ------------------------------------------------------------------------------------
    public void setProperty1(String property1) {
        this.property1 = property1;
    }



    public void setValue1(String value1){
        this.value1 = value1;
    }
    public void setValue2(String value2) {
        this.value2 = value2;
    }


    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }


    // -------------------------------------------------------------------------------
    //                           Public Service Methods
    // -------------------------------------------------------------------------------
    public int doStartTag() throws JspException {

        Object bean1 = null;
        Object bean2 =null;
        Object val1 = null;
        Object val2 = null;
        // Starts as non-zero, so the body is skipped whenever either bean is not found and no
        // comparison runs.
        int intResult = -1; // result of compareTo
        try {
            // look up both values
            bean1 = RequestUtils.lookup(pageContext, getValue1(), null);
            bean2 = RequestUtils.lookup(pageContext, getValue2(), null);
            // Both lookups must give a bean. A missing one leaves intResult at -1.
            if(bean1 != null && bean2 != null){
               // Each property is read only when its name was set. An unset name leaves that val
               // null and the bean itself is compared instead.
               if(property1 != null){
                  val1 = PropertyUtils.getProperty(bean1, property1);
               }
               if(property2 != null){
                  val2 = PropertyUtils.getProperty(bean2, property2);
               }
               // Picks which side stands in for each value. For example, property1 "id" with no
               // property2 compares the string of bean1's id against bean2.toString(). A property
               // that reads as null makes toString throw, and the catch below reports that.
               if(property1 != null){
                  if(property2 != null){
                     intResult = val1.toString().compareTo(val2.toString());
                  } else {
                     intResult = val1.toString().compareTo(bean2.toString());
                  }
               } else {
                  if(property2 != null){
                     intResult = bean1.toString().compareTo(val2.toString());
                  } else {
                     intResult = bean1.toString().compareTo(bean2.toString());
                  }
               }
            }
            // equal values include the body, anything else skips it.
            if(intResult==0){
               // 1 and 0 are the values of EVAL_BODY_INCLUDE and SKIP_BODY, so equal strings
               // include the body.
               intResult=1;
            } else {
               intResult=0;
            }
            return intResult;


        } catch(Exception ex) {
            // Any failure from the lookups, the property reads or a null value is turned into a
            // JspTagException that carries only the original message.
            throw new JspTagException("StoreIdTag: " + ex.getMessage());
        }
    }


    public int doEndTag() {
        // The page always continues, whatever doStartTag decided.
        return EVAL_PAGE;
    }


}
