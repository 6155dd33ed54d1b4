package com.zalvedex.content.business;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.ContentCategoryFriendlyUrl;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.ContentManagerException;

/**
 * Friendly urls (names) of content categories on a site (rda_content.content_category_friendly_url).
 */
public class ContentCategoryFriendlyUrlHandler {

    private static final ContentCategoryFriendlyUrlHandler instance = new ContentCategoryFriendlyUrlHandler();

    public static ContentCategoryFriendlyUrlHandler getInstance() {
        return instance;
    }

    /** The friendly url of that name on the site, or null. */
    public ContentCategoryFriendlyUrl getContentCategoryFriendlyUrl(String urlName, int siteId)
            throws ContentManagerException {
        return (ContentCategoryFriendlyUrl) ContentManager.findFirst("from ContentCategoryFriendlyUrl u"
                + " where u.key.urlName = ? and u.key.siteId = ?", new Object[] {urlName, new Integer(siteId)});
    }

    /** The default friendly url of the category on the site, or null. */
    public ContentCategoryFriendlyUrl getDefaultContentCategoryFriendlyUrl(int contentCategoryId, int siteId)
            throws ContentManagerException {
        return (ContentCategoryFriendlyUrl) ContentManager.findFirst("from ContentCategoryFriendlyUrl u"
                + " where u.contentCategoryId = ? and u.key.siteId = ? and u.defaultUrl = true",
                new Object[] {new Integer(contentCategoryId), new Integer(siteId)});
    }

    /**
     * The default friendly url name of the topmost category above the category (stopping below
     * the site home category), or of the category itself.
     */
    public String getTopContentCategoryHierarchyFriendlyUrlName(int contentCategoryId, int siteId,
            int siteHomeCategoryId) throws ContentManagerException {
        ContentCategory category = ContentCategoryHandler.getInstance().getContentCategory(contentCategoryId);
        if (category == null) {
            return null;
        }
        // Climbs while there is a parent that is not the site home, so the result is the category
        // just below home. Example: from cakes in home > food > recipes > cakes the walk stops at
        // food. A category directly under home gives itself. Without home in the chain, the walk
        // goes up to the root.
        while (category.getParentCategory() != null
                && category.getParentCategory().getContentCategoryId() != siteHomeCategoryId) {
            category = category.getParentCategory();
        }
        ContentCategoryFriendlyUrl url = getDefaultContentCategoryFriendlyUrl(category.getContentCategoryId(), siteId);
        // An unknown category id gives null here, as does a category with no default url on the
        // site.
        return url == null ? null : url.getKey().getUrlName();
    }
}
