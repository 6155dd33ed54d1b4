/*
 * Lists topic categories for a named content type. The contentType parameter picks a bundle key
 * that holds encoded content type ids. The category handler returns matching category ids for the
 * current site, and each active category whose property 2 is Y becomes a ViewTopic in the 'topics'
 * attribute. The action also sets colMin, a quarter of the topic count, and echoes the content
 * type name back to the page.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.rd.action.bean.ViewTopic;
import com.zalvedex.rd.delegate.ParametricSearchHandler;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action loads some content categories to display as topics
 *
 */
public class OpenContentTypeTopicsAction extends Action {

    private static final String PROPERTIES_FILE_LOCATION =
            "com.zalvedex.content.action.OpenContentListAll";

    @Override
    public ActionForward execute(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception {
        try {

            // ResourceBundle caches loaded bundles, so this per-request call does not reload the
            // file each time.
            ResourceBundle bundle = ResourceBundle.getBundle(PROPERTIES_FILE_LOCATION);
            String currentSiteIdString = request.getSession().getServletContext().getInitParameter("siteId");
            int currentSiteId = Integer.parseInt(currentSiteIdString);

            String contentTypeName = request.getParameter("contentType");
            // With no contentType parameter the key becomes "null.content.type.ids". A missing key
            // throws MissingResourceException, which is logged and rethrown below.
            String contentTypes = bundle.getString(contentTypeName + ".content.type.ids");

            ContentCategoryHandler ccHandler = ContentCategoryHandler.getInstance();

            List<Integer> contentTypeIds = ParametricSearchHandler.decodeNumbers(contentTypes);

            // get rd content category ids by content type ids.
            List topics = ccHandler.getRdContentCategoryIdsForContentTypesAndSite(contentTypeIds, currentSiteId, -1, null);

            if (topics != null) {
                int categoryId;
                ContentCategory category;
                ArrayList<ViewTopic> viewTopics = new ArrayList<ViewTopic>();
                for (int i = 0; i < topics.size(); i++) {
                    categoryId = ((Integer) topics.get(i)).intValue();
                    // Each id costs a separate category lookup.
                    category = ccHandler.getContentCategory(categoryId);
                    if (category.getActive()) {
                        ViewTopic viewTopic = new ViewTopic();
                        viewTopic.setCategory(category);
                        // Active categories without properties are never listed.
                        if (category.getProperties() != null) {
                            String editorial = category.getProperties().get(new Integer(1));
                            if (editorial != null && editorial.equals("Y")) {
                                viewTopic.setPutInBold(true);
                            }
                            // put in menu or left column if "Y"
                            String display = category.getProperties().get(new Integer(2));
                            if (display != null && display.equals("Y")) {
                                viewTopics.add(viewTopic);
                            }
                        }
                    }
                }

                request.setAttribute("topics", viewTopics);

                Integer colMin = new Integer(0);
                if (viewTopics != null && viewTopics.size() > 0) {
                    // Integer division: 9 topics give colMin 2, and 3 topics give 0.
                    colMin = viewTopics.size() / 4;
                }
                request.setAttribute("colMin", colMin);
            }
            // Set even when the handler returned null and no topics or colMin were set.
            request.setAttribute("contentTypeName", contentTypeName);
            return mapping.findForward("success");
        } catch (Exception e) {
            LoggerImpl.log(
                    LoggerImpl.SEVERE,
                    this.getClass().getName(),
                    "execute()",
                    e);
            throw e;
        }
    }
}
