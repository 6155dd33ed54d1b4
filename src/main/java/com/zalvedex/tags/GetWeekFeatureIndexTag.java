package com.zalvedex.tags;

import com.zalvedex.content.bean.FeatureGroup;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag retrieves the index of the DAILY feature associated with the current date from
 * the weekly feature group.
 */

public class GetWeekFeatureIndexTag extends TagSupport 
{
    private String featureGroupName = null;		// Attribute name of the feature group
    private String startDayOfWeek = null;		// Start Day of the week: 1=Sunday, 7=Saturday
    private String var;							// Variable in which the feature index will be stored
   
    public void setFeatureGroupName(String featureGroupName) {
		this.featureGroupName = featureGroupName;
	}

	public void setStartDayOfWeek(String startDayOfWeek) {
		this.startDayOfWeek = startDayOfWeek;
	}
	
	public void setVar(String var) {
	        this.var = var;
	}

	public int doStartTag() throws JspException
	{
		return SKIP_BODY;
	}
	
	/**
	 * Stores the number of days from the week start to today, clamped to [0, features-1]. The
	 * result is 0 when the group, schedule or features are missing.
	 */
	public int doEndTag() 
		throws JspException
	{
		try
		{
			// Default featureIndex = 0.
			Integer featureIndex = new Integer(0);
			
			if (featureGroupName != null)
			{
				FeatureGroup fgroup = (FeatureGroup)pageContext.findAttribute(featureGroupName);
				if ((fgroup != null)  &&
				    (fgroup.getSchedule() != null) &&
				    (fgroup.getSchedule().getFeatures() != null) && (fgroup.getSchedule().getFeatures().size() > 0))
				{
					// Find out the start of the week from the start date
					Calendar startDate = Calendar.getInstance();
					startDate.setTime(fgroup.getSchedule().getStartDate());

					// Set the current day of the week.
					if (startDayOfWeek != null && !startDayOfWeek.equals("")) {
						// A non-numeric value throws NumberFormatException, which is rethrown as
						// JspException. Example: start on Thursday (5) with startDay 2 (Monday)
						// gives (5-2+7)%7 = 3, so the start moves back 3 days to Monday.
						int startDay = Integer.parseInt(startDayOfWeek);
						
						// User supplied a start day.
						if ( startDate.get(Calendar.DAY_OF_WEEK) != startDay ) {
							// adjust
							startDate.add(Calendar.DATE, -((startDate.get(Calendar.DAY_OF_WEEK) - startDay + 7) % 7) );
						}
					}
					
					Date today = new Date();
					// The session presentation date overrides the real current date.
					if (pageContext.getSession().getAttribute("sessionPresentationDate") != null) 
					{
						today = (Date)pageContext.getSession().getAttribute("sessionPresentationDate");
					}
					
					Calendar currentDate = Calendar.getInstance();
					currentDate.setTime(today);

					// Feature Index should always start with 0.
					int dateIndex = 0;
					
					// Current date is not supposed to be included.
					startDate.add(Calendar.DATE, 1);
					// Find out how many days between start date and current date
					while(startDate.before(currentDate) || startDate.equals(currentDate))
					{
						// The start is advanced once before the loop, so the start day itself
						// gives 0. Example: from a Monday start, Wednesday gives 2. Full
						// timestamps are compared, so the time of day matters.
						dateIndex++;
						startDate.add(Calendar.DATE, 1);
					}
					
					featureIndex = new Integer(dateIndex);
					
					
					// Make sure the index does not exceed the number of feature in week
					if (featureIndex.intValue() > (fgroup.getSchedule().getFeatures().size() - 1))
					{
						// Days beyond the schedule reuse the last feature.
						featureIndex = fgroup.getSchedule().getFeatures().size() - 1;
					}
				}
			}
			
			pageContext.setAttribute(var, featureIndex, PageContext.PAGE_SCOPE);
			return EVAL_PAGE;
		} catch (Exception ex) {
		    throw new JspException(ex.getClass().getName() + ":  " + ex.getMessage(), ex);
		}
	}
}
