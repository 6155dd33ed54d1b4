/*
 * For each comma-separated group id in the mapping parameter, loads the feature group and attaches
 * the schedule for the site and the presentation date. The group is then stored in the request
 * under its slot name. getPresentationDate picks today's date unless preview is enabled, in which
 * case it uses a previewDate parameter, kept in the session, or the session date. Any failure is
 * logged and ends the loop, so later groups are not stored.
 */
package com.zalvedex.content.action;

import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.business.FeatureGroupScheduleHandler;
import com.zalvedex.content.dao.FeatureGroupManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Load the latest feature group;
 * The GroupId will be specified in the parameter.
 */
public class LoadFeatureGroupAction extends Action {

	protected static SimpleDateFormat presentationDateFormat;
	
	protected static Calendar limitDate;

	public LoadFeatureGroupAction() {
		// Each constructor call reassigns these shared static fields; the strict parser rejects a
		// value such as 2004-13-01 instead of rolling it over.
		presentationDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		presentationDateFormat.setLenient(false);
		limitDate = Calendar.getInstance();
		// Calendar months are zero-based, so 8 is September, matching the 2004-09-01 message; the
		// time of day stays as getInstance set it.
		limitDate.set(2004, 8, 1);
	}

	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {

		try {
			int siteId =
				Integer.parseInt(
					request.getSession().getServletContext().getInitParameter(
						"siteId"));
						
			String featureGroupIds = mapping.getParameter();
			String[] featureGroupIdArray = featureGroupIds.split(","); 
			
			FeatureGroupManager featureGroupManager = 
				new FeatureGroupManager();
	
			// Each piece must be a bare integer for parseInt to accept it.
			for (int i=0; i < featureGroupIdArray.length; i++) {
				FeatureGroup featureGroup = 
					featureGroupManager.getFeatureGroup(
						Integer.parseInt(featureGroupIdArray[i]));
	
				FeatureGroupSchedule featureGroupSchedule =
					FeatureGroupScheduleHandler.getInstance().getScheduleForFeatureGroupAndDate(
						siteId,
						featureGroup.getFeatureGroupId(),
						getPresentationDate(request));
	
				featureGroup.setSchedule(featureGroupSchedule);
				request.setAttribute(
					featureGroup.getSlot(),
					featureGroup);
			}
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
				"execute()", e);
		}
		return mapping.findForward("success");
	}

	protected Date getPresentationDate(HttpServletRequest request)
		throws Exception {
		Date presentationDate;

		if (request
			.getSession()
			.getServletContext()
			.getInitParameter("featureGroupPreviewEnabled")
			.equals("true")) {
			String requestDate = request.getParameter("previewDate");
			Object sessionDate =
				request.getSession().getAttribute("sessionPresentationDate");

			if (requestDate != null) {
				presentationDate = presentationDateFormat.parse(requestDate);

				// An earlier preview date throws, which execute logs, so no more groups are stored
				// and the session date keeps its previous value.
				if (presentationDate.before(limitDate.getTime()))
					throw new Exception("Preview date before 2004-09-01");

				request.getSession().setAttribute(
					"sessionPresentationDate",
					presentationDate);
			} else {
				if (sessionDate != null) {
					presentationDate = (Date) sessionDate;
				} else {
					presentationDate = new Date();
				}
			}
		} else {
			presentationDate = new Date();
		}
		
		return presentationDate;
	}

}
