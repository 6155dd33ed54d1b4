/*
 * On the first request of a new session, loads two sets of data into session attributes: the
 * configured left navigation feature groups with their current schedules, and the locale's left
 * navigation preference groups. The ids for both come from the application resource bundle for the
 * session's Struts locale. Requests in an existing session skip the loading and go straight to the
 * chain. A failure while loading is logged and rethrown as a ServletException, so that request
 * does not reach the chain.
 */
package com.zalvedex.rd.filter;

import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.dao.FeatureGroupManager;
import com.zalvedex.content.dao.FeatureGroupScheduleManager;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.rd.form.LeftNavPreferenceForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class GenricRequestValuesFilter implements Filter {

    public void init(FilterConfig filterConfig) throws ServletException {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
    	HttpServletRequest httpRequest = (HttpServletRequest) request;
        // Do only if new session
        if (httpRequest.getSession().isNew()) {
			// A null locale here falls back to the default locale.
			Locale locale = (Locale)httpRequest.getSession().getAttribute("org.apache.struts.action.LOCALE");
			ResourceBundle bundle = ResourceBundle.getBundle( "com.zalvedex.rd.ApplicationResources", locale == null ? Locale.getDefault() : locale);
			
			//Load feature groups
		  	FeatureGroupManager featureGroupManager =  new FeatureGroupManager();
		  	FeatureGroupScheduleManager fgsm = new FeatureGroupScheduleManager();
        try {
		  	String leftNavFeatureGroupIds = bundle.getString("left.nav.feature.group.id");
		  	// The property holds comma-separated ids; for example, "3,7" loads groups 3 and 7. A
		  	// space around an id makes parseInt throw and fails the request.
		  	String[] featureGroupIds = leftNavFeatureGroupIds.split(",");
        	for(int i =0 ; i < featureGroupIds.length; i++) {
        		//load featuregroup and schedule
        		FeatureGroup featureGroup = featureGroupManager.getFeatureGroup(Integer.parseInt(featureGroupIds[i]));
        		// The schedule is fetched for the moment of the session's first request, and the
        		// group keeps that schedule in the session afterwards.
        		FeatureGroupSchedule featureGroupSchedule = fgsm.getScheduleForFeatureGroupAndDate(featureGroup.getFeatureGroupId(), new Date());
        		// Each group is stored under its slot name, so when two ids share a slot only the
        		// later group stays in the session.
        		featureGroup.setSchedule(featureGroupSchedule);
        		//set in session as per slot
        		httpRequest.getSession().setAttribute(featureGroup.getSlot(), featureGroup);
        	}
        	// Load Locale based Left Navigation Preferences.
        	UserPreferenceFormTool upft = new UserPreferenceFormTool();
        	LeftNavPreferenceForm emptyForm = new LeftNavPreferenceForm();
            // The source id comes from the same locale bundle, so each locale can name its own
            // preference source.
            emptyForm.setSourceId(Integer.parseInt(bundle.getString("left.nav.preferences.source.id")));
            List groups = upft.loadFormForSource(null, emptyForm);
        	httpRequest.getSession().setAttribute("localeLeftNavPreferences", groups);
        } catch (Throwable t) {
            // Catching Throwable means errors as well as exceptions are logged and wrapped, rather
            // than escaping unlogged.
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "doFilter()", t);
            throw new ServletException(t.getMessage(), t);
        }
    }
        chain.doFilter(request, response);
    }

    public void destroy() {
        //nothing to do
    }
}
