/*
 * Looks up the default friendly URL of a content category for the current site and publishes its
 * browser title as the page-scope attribute friendlyBrowserTitle. The site comes from the siteId
 * context init parameter, and the tag renders no body and writes nothing to the output.
 */
package com.zalvedex.tags;

import com.zalvedex.content.bean.ContentCategoryFriendlyUrl;
import com.zalvedex.content.business.ContentCategoryFriendlyUrlHandler;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class GetFriendlyBrowserTitleTag extends TagSupport {
    private String contentCategoryId = null;

    public GetFriendlyBrowserTitleTag() {
        super();
    }

    public void setContentCategoryId(String contentCategoryId) {
        this.contentCategoryId = contentCategoryId;
    }

    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        try {
            // With no category id nothing is set, so any earlier friendlyBrowserTitle in page
            // scope stays.
            if (contentCategoryId != null && contentCategoryId.length() > 0) {
                // A missing or non-numeric siteId init parameter makes parseInt throw, and that is
                // rethrown as a JspException.
                int siteId = Integer.parseInt(pageContext.getServletContext().getInitParameter("siteId"));
                ContentCategoryFriendlyUrl contentCategoryFriendlyUrl = ContentCategoryFriendlyUrlHandler
                        .getInstance().getDefaultContentCategoryFriendlyUrl(Integer.parseInt(contentCategoryId),
                                siteId);
                if (contentCategoryFriendlyUrl != null && contentCategoryFriendlyUrl.getFriendlyBrowserTitle() != null) {
                    pageContext.setAttribute("friendlyBrowserTitle", contentCategoryFriendlyUrl
                            .getFriendlyBrowserTitle(), PageContext.PAGE_SCOPE);
                }
            }
            return EVAL_PAGE;
        } catch (Exception e) {
            throw new JspException(e.getClass().getName() + ":  " + e.getMessage(), e);
        }
    }
}
