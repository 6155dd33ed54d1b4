package com.zalvedex.rd.listener;

import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.dao.FeatureGroupManager;
import com.zalvedex.content.dao.FeatureGroupScheduleManager;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.rd.form.LeftNavPreferenceForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * This class loads the featureGroup object and the user prefereence list into the session
 * at the start of each session.
 */
public class RdSessionValueLoader implements HttpSessionListener {

	public RdSessionValueLoader() {
		super();
	}
	
	/**
	 * Runs once per new session and fills in the left navigation data for the current date.
	 */
	public void sessionCreated(HttpSessionEvent se) {
		// When the session is first created the Struts locale is usually absent. A null locale
		// would make getBundle throw before the try, so the default locale is used instead.
		Locale locale = (Locale) se.getSession().getAttribute("org.apache.struts.action.LOCALE");
		if (locale == null) {
			locale = Locale.getDefault();
		}
		ResourceBundle bundle = ResourceBundle.getBundle("com.zalvedex.rd.ApplicationResources", locale);
		try {
			// This key is parsed as a single integer, so a comma separated value like the one
			// PreviewDateAttributeListener splits fails here. The failure is logged and neither
			// session attribute is set.
			int localeLeftNavFeatureGroupId = Integer.parseInt(bundle.getString("left.nav.feature.group.id"));
			FeatureGroupManager featureGroupManager = new FeatureGroupManager();
			FeatureGroup featureGroup = featureGroupManager.getFeatureGroup(localeLeftNavFeatureGroupId);
			FeatureGroupScheduleManager fgsm = new FeatureGroupScheduleManager();
			FeatureGroupSchedule featureGroupSchedule = fgsm.getScheduleForFeatureGroupAndDate(featureGroup.getFeatureGroupId(),
					new Date());
			featureGroup.setSchedule(featureGroupSchedule);
			se.getSession().setAttribute("localeLeftNavFeatureGroup", featureGroup);
			
			/* Loading preferences into a bean in the session to be used by 
			 * the left navigation. */
			UserPreferenceFormTool upft = new UserPreferenceFormTool();
			LeftNavPreferenceForm emptyForm = new LeftNavPreferenceForm();
			emptyForm.setSourceId(Integer.parseInt(bundle.getString("left.nav.preferences.source.id")));
			// Passing null as the user loads the preference groups for the configured source only,
			// with no saved user choices.
			List groups = upft.loadFormForSource(null,emptyForm);
			se.getSession().setAttribute("localeLeftNavPreferences",groups);
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE,this.getClass().getName(),"sessionCreated()",e);
			e.printStackTrace();
		}
		
	}

	public void sessionDestroyed(HttpSessionEvent se) {
	}

}
