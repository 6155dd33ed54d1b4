/*
 * Collects the distinct schedules of one feature group over the past week's weekdays. It starts at
 * the presentation date, or now if that is null, and steps back one day at a time for seven days,
 * skipping Saturday and Sunday. Each weekday's schedule is wrapped in a new FeatureGroup only when
 * its id differs from the previous weekday's. The list, newest first, goes in the request as
 * "weekGroups".
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.business.FeatureGroupScheduleHandler;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenWeekOfDailyFiveAction extends Action{
	private static final int FEATURE_GROUP_DAILY_5 = 600; 
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		try {
			Date previewDate = DateUtils.getPresentationDate(request);
			
			// The request's "featureGroupId" wins over the mapping parameter; 600 is used only
			// when both are null.
			String strFeatureGroupId =  (request.getParameter("featureGroupId") != null) ? request.getParameter("featureGroupId") : mapping.getParameter();
			int featureGroupId =  (strFeatureGroupId != null) ? Integer.parseInt(strFeatureGroupId) : FEATURE_GROUP_DAILY_5 ;			
	
			Calendar fetchDate = Calendar.getInstance();
			fetchDate.setTime((previewDate != null) ? previewDate : new Date());

			List weekGroups  = new ArrayList();
			FeatureGroupSchedule prevSchedule = null;
			// Seven consecutive days always contain one Saturday and one Sunday, so exactly five
			// weekdays are fetched.
			for(int i=0; i< 7 ; i++){
				// Get 7 day data
				int dayOfWeek = fetchDate.get(Calendar.DAY_OF_WEEK);
				if (dayOfWeek != Calendar.SATURDAY && dayOfWeek != Calendar.SUNDAY) {
					FeatureGroup daily5FeatureGroup = new FeatureGroup();
					 FeatureGroupSchedule schedule = FeatureGroupScheduleHandler.getInstance().getScheduleForFeatureGroupAndDate( 2, featureGroupId, fetchDate.getTime());
					// Add a group only when the schedule has changed
					if(prevSchedule == null || prevSchedule.getFeatureGroupScheduleId() != schedule.getFeatureGroupScheduleId()){
						daily5FeatureGroup.setSchedule(schedule);
						weekGroups.add(daily5FeatureGroup);
					}
					prevSchedule = schedule;
				}
				fetchDate.add(Calendar.DAY_OF_YEAR, -1);
			}

			request.setAttribute("weekGroups", weekGroups);

			return mapping.findForward("success");
		} catch (Exception e) {
			LoggerImpl.log(
				LoggerImpl.SEVERE,
				this.getClass().getName(),
				"execute()",
				e);
			throw e;
		}
	}
}
