package com.zalvedex.rd.delegate;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.dao.ContentCategoryManager;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.form.LeftNavPreferenceForm;

import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

public class BreadcrumbUtil {
    private static final String CATEGORY_PREFERENCE_MAP = "com.zalvedex.rd.filter.CategoryToPreferenceSourceMap";

    /**
     * try to find the category along the path and build a breadcrumb object for the given category
     * @param contentCategory
     * @param request
     * @throws ContentManagerException
     * @throws PreferenceException
     * @throws ProfileManagerException
     */
    public static void overloadBreadcrumb(int contentCategory, HttpServletRequest request) throws ContentManagerException, PreferenceException, ProfileManagerException {
        ContentCategoryManager ccm = new ContentCategoryManager();
        ContentCategory category = ccm.getContentCategory(contentCategory);

        // A null category from the manager is passed straight on to the Breadcrumb constructor.
        overloadBreadcrumb( category, request );
    }

    /**
     * try to find the category along the path and build a breadcrumb object for the given category
     * @param contentCategory
     * @param request
     * @throws ContentManagerException
     * @throws PreferenceException
     * @throws ProfileManagerException
     */
    public static void overloadBreadcrumb(ContentCategory contentCategory, HttpServletRequest request) throws ContentManagerException, PreferenceException, ProfileManagerException {
        // The siteId context init parameter must hold an integer, or parseInt throws
        // NumberFormatException.
        int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
        Breadcrumb breadcrumb = new Breadcrumb(contentCategory, siteId);

        request.setAttribute("breadcrumb", breadcrumb);

        // Preferences are keyed by the channel when one exists, and otherwise by the home
        // category.
        int prefCategoryId =
            (breadcrumb.getChannel() != null)
                ? breadcrumb.getChannel().getContentCategoryId()
                : breadcrumb.getHome().getContentCategoryId();

        List preferenceGroups = getPrefGroupsForCategory(prefCategoryId);

        // When no preference source is mapped, the request attribute is left unset rather than set
        // to null.
        if (preferenceGroups != null) {
            request.setAttribute("channelLeftNavPrefrences", preferenceGroups);
        }
    }

    /**
     * try to find the default category of the content and build a breadcrumb object for it
     * @param content
     * @param request
     * @throws ContentManagerException
     * @throws PreferenceException
     * @throws ProfileManagerException
     */
    public static void overloadBreadcrumb(Content content, HttpServletRequest request)
        throws ContentManagerException, PreferenceException, ProfileManagerException {
        int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
        Breadcrumb breadcrumb = new Breadcrumb(content, siteId);

        request.setAttribute("breadcrumb", breadcrumb);

        // As in the category variant, the channel takes priority over home, and getHome throws
        // when the breadcrumb is empty.
        int prefCategoryId =
                (breadcrumb.getChannel() != null)
                        ? breadcrumb.getChannel().getContentCategoryId()
                        : breadcrumb.getHome().getContentCategoryId();

        List preferenceGroups = getPrefGroupsForCategory(prefCategoryId);

        if (preferenceGroups != null) {
            request.setAttribute("channelLeftNavPrefrences", preferenceGroups);
        }
    }


    private static List getPrefGroupsForCategory(int contentCategoryId) throws PreferenceException, ProfileManagerException {
        // The bundle maps a category id, as a string key, to a preference source id, and throws
        // MissingResourceException if the bundle itself cannot be found.
        ResourceBundle bundle = ResourceBundle.getBundle(CATEGORY_PREFERENCE_MAP);

        UserPreferenceFormTool upft = new UserPreferenceFormTool();
        LeftNavPreferenceForm emptyForm = new LeftNavPreferenceForm();

        try {
            // A missing key returns null, but a value that is not an integer throws
            // NumberFormatException, which is not caught here.
            int sourceId = Integer.parseInt(bundle.getString(String.valueOf(contentCategoryId)));

            emptyForm.setSourceId(sourceId);
        } catch (MissingResourceException mre) {
            return null;
        }

        // The form passed in carries only the source id.
        return upft.loadFormForSource(null, emptyForm);
    }
}
