package com.zalvedex.rdau.listener;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.rd.form.LeftNavPreferenceForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Session listener that loads session values when a session is created.
 */
public class RdAuSessionValueLoader implements HttpSessionListener {

	/**
	 * Loads the left navigation preferences for the configured source and stores
	 * them in the newly created session.
	 */
	public void sessionCreated(HttpSessionEvent se) {

		// The locale comes from the Struts locale attribute; when it is null the default
		// locale is used for the lookup below.
		Locale locale = (Locale) se.getSession()
				.getAttribute("org.apache.struts.action.LOCALE");
		if (locale == null) {
			locale = Locale.getDefault();
		}
		ResourceBundle bundle = ResourceBundle.getBundle(
				"com.zalvedex.rdau.ApplicationResources", locale);
		try {
			UserPreferenceFormTool upft = new UserPreferenceFormTool();
			LeftNavPreferenceForm inputForm = new LeftNavPreferenceForm();
			// A missing or non-numeric source id key fails here and is logged rather than stopping
			// session creation.
			inputForm.setSourceId(Integer.parseInt(bundle
					.getString("left.nav.preferences.source.id")));
			// The first argument to the loader is passed as null here.
			List groups = upft.loadFormForSource(null, inputForm);
			se.getSession().setAttribute("localeLeftNavPreferences", groups);
			
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(),
					"sessionCreated()", e);
			
			e.printStackTrace();
		}
	}

	/**
	 * Nothing is stored per session that needs cleanup on destroy.
	 */
	public void sessionDestroyed(HttpSessionEvent se) {

	}
}
