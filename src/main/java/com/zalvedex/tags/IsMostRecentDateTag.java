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
		Object object1 = null;
		Object object2 = null;
		
		Object variable1 = null;
		Object variable2 = null;
		
		Date date1 = null;
		Date date2 = null;
		
		SimpleDateFormat formatter = new SimpleDateFormat("MM'/'dd'/'yy");
		
		int result = SKIP_BODY;
		
		try
		{
			// Find object1 if exists.
			object1 = RequestUtils.lookup(pageContext, getValue1(), null);
			object2 = RequestUtils.lookup(pageContext, getValue2(), null);
			
			if ((object1 != null) && (object2 != null))
			{
				// Search for property
				if (property1 != null)
				{
					variable1 = PropertyUtils.getProperty(object1, property1);
				}
				
				if (property2 != null)
				{
					variable2 = PropertyUtils.getProperty(object2, property2);
				}
				
				if (property1 != null)
				{
					if (property2 != null)
					{
						date1 = (Date)variable1;
						date2 = (Date)variable2;
					}
					else
					{
						date1 = (Date)variable1;
						date2 = (Date)object2;
					}
				}
				else
				{
					if (property2 != null)
					{
						date1 = (Date)object1;
						date2 = (Date)variable2;
					}
					else
					{
						date1 = (Date)object1;
						date2 = (Date)object2;
					}
				}
				
				if (date1 == null) {
					date1 = new GregorianCalendar(1900, 1, 1).getTime();
				}
				if (date2 == null) {
					date2 = new GregorianCalendar(1900, 1, 1).getTime();
				}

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

			if ( result > 0 ) {
				result = EVAL_BODY_INCLUDE;
		    } else {
		    	result = SKIP_BODY;
		    }
			
			return result;
			
		} 
		catch (Exception ex)
		{
			throw new JspTagException("IsMostRecentDateTag: " + ex.getMessage());
		}
  }

  public int doEndTag() 
  {
	  return EVAL_PAGE;
  }
  
}
