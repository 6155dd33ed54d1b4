/*
 * Loads a feature group and attaches one schedule to it before placing it in the request for the
 * success page. With a shift parameter, it uses the schedule for today moved by that many days,
 * and falls back to today's schedule when that date has none. Without the parameter it uses the
 * group's earliest schedule. siteId comes from a context init parameter and groupId from the
 * request; a non-numeric value in either, or in shift, is logged and rethrown.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.business.FeatureGroupScheduleHandler;
import com.zalvedex.content.dao.FeatureGroupManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action fetches a featureGroup and places it in request to be included
 * out by the featureGroup tag.
 * 
 * 
 */
public class FetchFeatureGroupAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		try {
			int siteId = Integer.parseInt(request.getSession()
					.getServletContext().getInitParameter("siteId"));

			int groupId = Integer.parseInt(request.getParameter("groupId"));

			String shiftValue = null;

			shiftValue = request.getParameter("shift");

			FeatureGroupScheduleHandler scheduleHandler = FeatureGroupScheduleHandler
					.getInstance();

			FeatureGroup featureGroup = new FeatureGroupManager()
					.getFeatureGroup(groupId);

			if (shiftValue != null) {

				int dayShift = Integer.parseInt(shiftValue);

				Date fetchDate = getFetchDate(dayShift);

				FeatureGroupSchedule schedule = scheduleHandler
						.getScheduleForFeatureGroupAndDate(siteId, groupId,
								fetchDate);

				if (schedule == null) {

					schedule = scheduleHandler
							.getScheduleForFeatureGroupAndDate(siteId, groupId,
									new Date());
					// This marker tells the page that the shifted date had no schedule and today's
					// was used in its place.
					request.setAttribute("reachedLoopEnd", "reachedLoopEnd");
				}

				featureGroup.setSchedule(schedule);
			} else {

				FeatureGroupSchedule schedule = scheduleHandler
						.getEarliestScheduleForGroup(groupId);

				featureGroup.setSchedule(schedule);

			}

			// The attribute name carries the group's slot, so a group in slot 2 is stored as
			// featureGroup2 and groups in different slots can sit in one request.
			request.setAttribute("featureGroup" + featureGroup.getSlot(),
					featureGroup);

			return mapping.findForward("success");
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"execute()", e);
			throw e;
		}

	}

	private Date getFetchDate(int dayShift) throws NumberFormatException {
		// shift today's date by the given number of days
		Date fetchDate = new Date();

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fetchDate);
		// Adding to DAY_OF_YEAR carries across month and year ends and keeps the current time of
		// day; a shift of -1 on the first day of a year lands on the last day of the previous one.
		calendar.add(Calendar.DAY_OF_YEAR, dayShift);
		fetchDate = calendar.getTime();

		return fetchDate;
	}

}
