package com.zalvedex.content.business;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.ContentManagerException;

import javax.servlet.http.HttpServletRequest;

/**
 * Puts on the request what a content page shows beside the content.
 */
public class ContentRequestUtil {

    /**
     * Puts the contents related to the content (RelatedContent, in their order) in the request as
     * "relatedContent".
     */
    public static void setRelatedContentInRequest(Content content, HttpServletRequest request)
            throws ContentManagerException {
        // A null content leaves "relatedContent" unset, so the page sees no attribute rather than
        // an empty list.
        if (content == null) {
            return;
        }
        // Related contents that are not themselves active ('Y') are left out, and the stored
        // position sets their order.
        request.setAttribute("relatedContent", ContentManager.find("from RelatedContent r where r.content.contentId = ?"
                + " and r.relatedContent.active = 'Y' order by r.position",
                new Object[] {new Integer(content.getContentId())}, 0, 0));
    }
}
