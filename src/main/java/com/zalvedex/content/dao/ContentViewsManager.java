package com.zalvedex.content.dao;

import java.util.List;

/**
 * The number of times a content was viewed on a site (rda_content.content_views).
 */
public class ContentViewsManager {

    public int getContentViewsNumber(int contentId, int siteId) throws ContentManagerException {
        // At most one row is read. No row for the content and site means 0 views.
        List rows = ContentManager.select("SELECT views FROM content_views WHERE content_id = ? AND site_id = ?",
                new Object[] {new Integer(contentId), new Integer(siteId)}, 1);
        return rows.isEmpty() ? 0 : ((Number) ((Object[]) rows.get(0))[0]).intValue();
    }
}
