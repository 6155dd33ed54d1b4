/*
 * Builds the request's breadcrumb through the inherited getBreadcrumb and then adds two extras.
 * When enabled, it attaches the preference groups mapped from the breadcrumb's navigation
 * category. It also adds an edge no-store header for excluded content types. init must run first:
 * it reads the loadChannelPreferenceGroups switch and loads the exclusions bundle. doFilter then
 * runs the three steps in order. Any failure in them is logged and rethrown as a ServletException,
 * so the chain is not reached for that request.
 */
package com.zalvedex.rd.filter;

import com.zalvedex.content.bean.Content;
import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.delegate.Breadcrumb;
import com.zalvedex.rd.form.LeftNavPreferenceForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.IOException;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A filter that adds a Breadcrumb to the request, optionally the channel
 * left navigation preference groups of its navigation category, and an
 * Edge-Control no-store header for dynamic content types.
 */
public class BreadcrumbFilter extends SimpleBreadcrumbFilter implements Filter {
    private static final String CATEGORY_PREFERENCE_MAP = "com.zalvedex.rd.filter.CategoryToPreferenceSourceMap";
    /**
     * Static, so the value read in init by any instance applies to every instance; it stays true
     * when the parameter is missing or empty.
     */
    private static boolean loadChannelPreferenceGroups = true;
    private ResourceBundle dynamicContentTypes;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        LoggerImpl.log(LoggerImpl.FINE, getClass().getName(), "init()",
                "Begin: init");

        String load = filterConfig.getInitParameter("loadChannelPreferenceGroups");
        if (load != null && !load.equals("")) {
            // Boolean.valueOf yields true only for "true" in any letter case, so any other
            // non-empty value, such as "yes", turns loading off.
            loadChannelPreferenceGroups = Boolean.valueOf(load).booleanValue();
        }

        dynamicContentTypes = ResourceBundle
                .getBundle("com.zalvedex.rd.filter.AkamaiExclusions");

        LoggerImpl.log(LoggerImpl.FINE, getClass().getName(), "init()",
                "End: init");
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;

        try {
            Breadcrumb breadcrumb = getBreadcrumb(httpRequest);
            httpRequest.setAttribute("breadcrumb", breadcrumb);

            if (loadChannelPreferenceGroups) {
                // getBreadcrumb either returns a breadcrumb or throws, so the navigation category
                // id can be read here without a null check.
                List preferenceGroups = getPrefGroupsForCategory(breadcrumb.getNavigationCategoryId());
                if (preferenceGroups != null) {
                    httpRequest.setAttribute("channelLeftNavPrefrences", preferenceGroups);
                }
            }

            akamaiFiltering(breadcrumb, response);

        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "doFilter()", e);
            throw new ServletException(e.getMessage(), e);
        }

        // always pass on to the next in the chain
        chain.doFilter(request, response);
    }

    private List getPrefGroupsForCategory(int contentCategoryId) throws PreferenceException, ProfileManagerException {
        // The bundle maps a category id string to a preference source id. A category with no entry
        // returns null, and then no request attribute is set. A non-numeric mapped value throws
        // NumberFormatException, which doFilter turns into a ServletException.
        ResourceBundle bundle = ResourceBundle.getBundle(CATEGORY_PREFERENCE_MAP);
        UserPreferenceFormTool upft = new UserPreferenceFormTool();
        LeftNavPreferenceForm emptyForm = new LeftNavPreferenceForm();
        try {
            int sourceId = Integer.parseInt(bundle.getString(String.valueOf(contentCategoryId)));
            emptyForm.setSourceId(sourceId);
        } catch (MissingResourceException mre) {
            return null;
        }
        // Loads the groups for the source id set on the otherwise empty form.
        return upft.loadFormForSource(null, emptyForm);
    }

    private void akamaiFiltering(Breadcrumb breadcrumb, ServletResponse response) {
        Content content = breadcrumb.getContent();

        // content types listed in the exclusions bundle are not stored at the edge
        if (content != null) {
            try {
                // Only the key's presence matters. An unlisted type returns before the header is
                // added, and a breadcrumb without content gets no header at all.
                dynamicContentTypes.getString(String.valueOf(content.getContentTypeId()));
            } catch (MissingResourceException mre) {
                return;
            }

            HttpServletResponse httpResponse = (HttpServletResponse) response;
            httpResponse.addHeader("Edge-Control", "no-store");
        }
    }
}
