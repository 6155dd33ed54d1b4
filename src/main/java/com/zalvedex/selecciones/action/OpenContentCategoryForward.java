/*
 * Sends a content-category request to that category's current featured content. It parses
 * contentCategoryId, takes the first feature group of the category and attaches the schedule for
 * the current moment. It then forwards to the success path with the first feature's contentId
 * appended as a query parameter. When no group or feature is found it returns the failure forward,
 * and any exception is logged and rethrown.
 */
package com.zalvedex.selecciones.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.Feature;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.dao.ContentCategoryManager;
import com.zalvedex.content.dao.FeatureGroupScheduleManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenContentCategoryForward extends Action {

	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
		
		try {
			
			// A missing or non-numeric parameter throws NumberFormatException, which the catch
			// below logs and rethrows.
			int contentCategoryId = Integer.parseInt(request.getParameter("contentCategoryId"));
		
			ContentCategoryManager contentCategoryManager = new ContentCategoryManager();
			ContentCategory contentCategory = contentCategoryManager.getContentCategory(contentCategoryId);
			
			Map featureGroups = contentCategory.getFeatureGroups();
			Iterator keys = featureGroups.keySet().iterator();
			// Only the first key returned by the map's iterator is used, so which group is chosen
			// depends on the map's iteration order.
			if(keys.hasNext()) {
			
				FeatureGroup featureGroup = (FeatureGroup)featureGroups.get(keys.next());
				Date date = new Date();
				FeatureGroupScheduleManager fgsm = new FeatureGroupScheduleManager();
				// The schedule is looked up for the current date and time of this request.
				FeatureGroupSchedule featureGroupSchedule = fgsm.getScheduleForFeatureGroupAndDate(featureGroup.getFeatureGroupId(), date);
								
				featureGroup.setSchedule(featureGroupSchedule);
				List featureList = featureGroup.getFeatures();
				
				// No schedule for today or an empty feature list gives no feature, which leads to the
				// failure forward.
				Object featureObject = featureList == null || featureList.isEmpty() ? null : featureList.get(0);
								
				if (featureObject != null) {
					// A feature whose getContent returns null throws NullPointerException here,
					// which is logged and rethrown.
					Content content = ((Feature)featureObject).getContent();
					ActionForward forward = mapping.findForward("success");
					// A new forward is built so the configured success forward keeps its path. For
					// example, a path "/content.do" with content id 42 becomes
					// "/content.do?contentId=42", and the redirect flag is copied over.
					ActionForward newForward = new ActionForward();
					newForward.setPath(
						forward.getPath() + "?" + 
						"contentId" + "=" + content.getContentId());
					newForward.setRedirect(forward.getRedirect());
					return newForward;
				}
				
				
				
			}
			// Reached when the category has no feature groups or the first feature is missing or null.
			return mapping.findForward("failure");
		}
		catch(Exception e) {
			// Logged and then rethrown, so the exception still reaches Struts' own handling.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
		

	}

}
