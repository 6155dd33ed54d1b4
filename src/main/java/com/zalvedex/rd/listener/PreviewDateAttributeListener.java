package com.zalvedex.rd.listener;

import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.dao.FeatureGroupManager;
import com.zalvedex.content.dao.FeatureGroupScheduleManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;

/**
 * This class serves the purpose of populating a featuregroup object with profile
 * preferences for the editor in their preview date that they specify in the
 * left navigation.  The attribute that is bound to the HttpSession is the past
 * date.  That by itself would be a lot more work to use in the JSPs so this
 * creates a bean the controls and collects the featuregroup information in a
 * manner that is easy for the JSPs.
 *
 */
public class PreviewDateAttributeListener implements HttpSessionAttributeListener {

	/**
	 * Adding the attribute uses the same path as replacing it.
	 */
	public void attributeAdded(HttpSessionBindingEvent event)
	{
		// We want to use the same logic to add the featuregroup object to the
		// session as we do to replace it.
		attributeReplaced(event);
	}

	public void attributeReplaced(HttpSessionBindingEvent event) {
		// Only the preview date attribute triggers work; every other session attribute change is
		// ignored.
		if(event.getName().equals("sessionPresentationDate")) {
			FeatureGroupManager featureGroupManager = new FeatureGroupManager();
			FeatureGroupScheduleManager fgsm = new FeatureGroupScheduleManager();
			// The locale comes from the Struts session attribute. If it has not been set yet, the
			// default locale is used, as a null one would make getBundle throw.
			Locale locale = (Locale) event.getSession().getAttribute("org.apache.struts.action.LOCALE");
			if (locale == null) {
				locale = Locale.getDefault();
			}
			ResourceBundle bundle = ResourceBundle.getBundle("com.zalvedex.rd.ApplicationResources", locale);
			Date presentationDate = (Date) event.getSession().getAttribute(event.getName());
			// The bundle value is a comma separated list of feature group ids, e.g. "12,34" gives
			// two lookups. Spaces or empty entries make parseInt throw outside the try.
			String[] featureGroupIds = bundle.getString("left.nav.feature.group.id").split(",");
			for(int i = 0; i < featureGroupIds.length; i++) {
				int localeLeftNavFeatureGroupId = Integer.parseInt(featureGroupIds[i]);
				// Each id is handled on its own, so one failed lookup is logged and the remaining
				// ids are still processed.
				try {
					FeatureGroup featureGroup = featureGroupManager.getFeatureGroup(localeLeftNavFeatureGroupId);
					FeatureGroupSchedule featureGroupSchedule = fgsm.getScheduleForFeatureGroupAndDate(featureGroup.getFeatureGroupId(),
							presentationDate);
					featureGroup.setSchedule(featureGroupSchedule);
					// This could be multiple featuregroups at this point, they should be the same feature group so
					// it shouldn't be a problem to override one instance of that feature group with another.
					event.getSession().setAttribute(featureGroup.getSlot(), featureGroup);
				} catch (Exception e) {
					LoggerImpl.log(LoggerImpl.SEVERE,this.getClass().getName(),"attributeReplaced()",e);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Removing the date leaves the previously stored feature groups in the session.
	 */
	public void attributeRemoved(HttpSessionBindingEvent event) {
	}

}
