/*
 * Renders its body only when one date is strictly later than another. Each date is a scoped bean
 * found by name, or, when the matching property attribute is set, that property of the bean read
 * through PropertyUtils. A missing bean on either side skips the body, and a null date is replaced
 * by a fixed sentinel date.
 */
package com.zalvedex.tags;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.util.RequestUtils;

/**
 * This tag compares two dates (optionally read from bean properties) and processes
 * the body only when the first date is more recent than the second.
 */
public class IsMostRecentDateTag extends TagSupport 
{
    private String value1;
    private String value2;
    
    private String property1;
    private String property2;
    
	public String getValue1() 
	{
		return value1;
	}

	public void setValue1(String inValue1) 
	{
		value1 = inValue1;
	}
	
	public String getValue2() 
	{
		return value2;
	}
	
	public void setValue2(String inValue2) 
	{
		value2 = inValue2;
	}

	public String getProperty1() 
	{
		return property1;
	}

	public void setProperty1(String inProperty1) 
	{
		property1 = inProperty1;
	}
	
	public String getProperty2() 
	{
		return property2;
	}
	
	public void setProperty2(String inProperty2) 
	{
		property2 = inProperty2;
	}
	
  public int doStartTag() throws JspException
  {
		Object bean1 = null;
		Object bean2 = null;
		
		Object propertyValue1 = null;
		Object propertyValue2 = null;
		
		Date date1 = null;
		Date date2 = null;
		
		SimpleDateFormat formatter = new SimpleDateFormat("MM'/'dd'/'yy");
		
		int result = SKIP_BODY;
		
		try
		{
			// Find bean1 if exists.
			bean1 = RequestUtils.lookup(pageContext, getValue1(), null);
			// RequestUtils.lookup with a null scope searches every scope for the name.
			bean2 = RequestUtils.lookup(pageContext, getValue2(), null);
			
			if ((bean1 != null) && (bean2 != null))
			{
				// Search for property
				if (property1 != null)
				{
					propertyValue1 = PropertyUtils.getProperty(bean1, property1);
				}
				
				if (property2 != null)
				{
					propertyValue2 = PropertyUtils.getProperty(bean2, property2);
				}
				
				// Without a property the bean itself must be a Date; any other type raises
				// ClassCastException, reported as JspTagException.
				if (property1 != null)
				{
					if (property2 != null)
					{
						date1 = (Date)propertyValue1;
						date2 = (Date)propertyValue2;
					}
					else
					{
						date1 = (Date)propertyValue1;
						date2 = (Date)bean2;
					}
				}
				else
				{
					if (property2 != null)
					{
						date1 = (Date)bean1;
						date2 = (Date)propertyValue2;
					}
					else
					{
						date1 = (Date)bean1;
						date2 = (Date)bean2;
					}
				}
				
				if (date1 == null) {
					// The sentinel is far in the past, so a null date compares earlier than any
					// real later date.
					date1 = new GregorianCalendar(1900, 1, 1).getTime();
				}
				if (date2 == null) {
					date2 = new GregorianCalendar(1900, 1, 1).getTime();
				}

				// Both sides at the sentinel skip the body; a real date1 against a null date2
				// compares positive and includes it.
				if ((date1.compareTo( new GregorianCalendar(1900, 1, 1).getTime() ) == 0) && 
					(date2.compareTo( new GregorianCalendar(1900, 1, 1).getTime() ) == 0)) {
					// Don't count if both dates are dummy dates.
					result = -1;
				} else {
					// compare.
					result = date1.compareTo( date2 );
				}
			}
			else
			{
				result = -1;
			}

			// Equal dates give 0 and skip the body; only date1 after date2 includes it.
			if ( result > 0 ) {
				result = EVAL_BODY_INCLUDE;
		    } else {
		    	result = SKIP_BODY;
		    }
			
			return result;
			
		} 
		catch (Exception ex)
		{
			// Only the message is kept in the JspTagException; the original exception is not
			// attached as its cause.
			throw new JspTagException("IsMostRecentDateTag: " + ex.getMessage());
		}
  }

  public int doEndTag() 
  {
	  return EVAL_PAGE;
  }
  
}
