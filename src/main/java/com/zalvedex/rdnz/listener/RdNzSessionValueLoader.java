package com.zalvedex.rdnz.listener;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.rd.form.LeftNavPreferenceForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Special session listener for New Zealand. Needed because we need value from the ApplicationResources properties file.
 */
public class RdNzSessionValueLoader implements HttpSessionListener {

    /*
     * (non-Javadoc)
     *
     * @see javax.servlet.http.HttpSessionListener#sessionCreated(javax.servlet.http.HttpSessionEvent)
     */
    public void sessionCreated(HttpSessionEvent se) {
        // Same flow as the Mexico listener, but against the New Zealand resource bundle.
        Locale locale = (Locale) se.getSession().getAttribute("org.apache.struts.action.LOCALE");
        // Outside the try, so a missing bundle is not caught by the handler below.
        ResourceBundle bundle = locale == null
                ? ResourceBundle.getBundle("com.zalvedex.rdnz.ApplicationResources")
                : ResourceBundle.getBundle("com.zalvedex.rdnz.ApplicationResources", locale);
        try {
            UserPreferenceFormTool upft = new UserPreferenceFormTool();
            LeftNavPreferenceForm emptyForm = new LeftNavPreferenceForm();
            // A missing or non-numeric source id leaves the session without
            // localeLeftNavPreferences.
            emptyForm.setSourceId(Integer.parseInt(bundle.getString("left.nav.preferences.source.id")));
            List groups = upft.loadFormForSource(null, emptyForm);
            se.getSession().setAttribute("localeLeftNavPreferences", groups);
        } catch (Exception e) {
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
