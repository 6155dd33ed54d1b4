package com.zalvedex.rdmx.listener;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.rd.form.LeftNavPreferenceForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Special session listener for Mexico. Needed because we need value from the ApplicationResources properties file.
 */
public class RdMxSessionValueLoader implements HttpSessionListener {

    /*
     * (non-Javadoc)
     *
     * @see javax.servlet.http.HttpSessionListener#sessionCreated(javax.servlet.http.HttpSessionEvent)
     */
    public void sessionCreated(HttpSessionEvent se) {
        // The locale is whatever the session already holds under the Struts locale key; when it is
        // absent the default locale is used for the bundle lookup.
        Locale locale = (Locale) se.getSession().getAttribute("org.apache.struts.action.LOCALE");
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // Bundle loading sits outside the try, so a missing bundle escapes this
        // listener instead of being logged below.
        ResourceBundle bundle = ResourceBundle.getBundle("com.zalvedex.rdmx.ApplicationResources", locale);
        try {
            UserPreferenceFormTool upft = new UserPreferenceFormTool();
            LeftNavPreferenceForm emptyForm = new LeftNavPreferenceForm();
            // The source id must be an integer in the properties file; a missing key or
            // non-numeric value lands in the catch and leaves the session attribute unset.
            emptyForm.setSourceId(Integer.parseInt(bundle.getString("left.nav.preferences.source.id")));
            List groups = upft.loadFormForSource(null, emptyForm);
            se.getSession().setAttribute("localeLeftNavPreferences", groups);
        } catch (Exception e) {
            // Failures are logged and swallowed so session creation still completes, just without
            // left-nav preferences.
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "sessionCreated()", e);
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.servlet.http.HttpSessionListener#sessionDestroyed(javax.servlet.http.HttpSessionEvent)
     */
    public void sessionDestroyed(HttpSessionEvent se) {
        // do nothing
    }
}
