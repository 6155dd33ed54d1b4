package com.zalvedex.content.business;

import com.zalvedex.content.bean.ContentFriendlyUrl;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.ContentManagerException;

/**
 * Friendly urls (names) of contents on a site (rda_content.content_friendly_url).
 */
public class ContentFriendlyUrlHandler {

    private static final ContentFriendlyUrlHandler instance = new ContentFriendlyUrlHandler();

    public static ContentFriendlyUrlHandler getInstance() {
        return instance;
    }

    /** The default friendly url of the content on the site, or null. */
    public ContentFriendlyUrl getDefaultContentFriendlyUrl(int contentId, int siteId) throws ContentManagerException {
        // Only the row flagged as default counts, so a content whose friendly urls on the site are
        // all non-default gives null.
        return (ContentFriendlyUrl) ContentManager.findFirst("from ContentFriendlyUrl u where u.contentId = ?"
                + " and u.key.siteId = ? and u.defaultUrl = true", new Object[] {new Integer(contentId), new Integer(siteId)});
    }
}
