package com.zalvedex.rdi.listener;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.rd.form.LeftNavPreferenceForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * The <CODE>RdiSessionValueLoader</CODE> object
 * 
 * 
 */
public class RdiSessionValueLoader implements HttpSessionListener {

    public void sessionCreated(HttpSessionEvent se) {
    	// The locale may be absent on a new session; fall back to the default locale
    	// so that getBundle is never given a null locale.
    	Locale locale = (Locale) se.getSession().getAttribute("org.apache.struts.action.LOCALE"); 
    	if (locale == null) {
    		locale = Locale.getDefault();
    	}
    	ResourceBundle resourceBundle = ResourceBundle.getBundle(
    			"com.zalvedex.rdi.ApplicationResources", locale);
  
    	UserPreferenceFormTool upft = new UserPreferenceFormTool();
    	LeftNavPreferenceForm navPrefForm = new LeftNavPreferenceForm();
    	// Parsing and bundle lookup also sit outside the try, so a missing or non-numeric source
    	// id propagates from session creation.
    	navPrefForm.setSourceId(Integer.parseInt(resourceBundle.getString("left.nav.preferences.source.id")));
    	try {
			List groupList = upft.loadFormForSource(null, navPrefForm);
			se.getSession().setAttribute("localeLeftNavPreferences", groupList);
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, 
        			this.getClass().getName(),
        			"sessionCreated()",
        			e);
			e.printStackTrace();
		}
    }

    public void sessionDestroyed(HttpSessionEvent se) {
        //nothing to do here
    }
}
