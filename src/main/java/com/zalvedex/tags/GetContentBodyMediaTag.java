/*
 * Picks one media item from one body of a content item and stores it, or null, in the page-scope
 * variable named by var. The content comes from the first source that yields one: a related
 * content bean, then a content id through ContentHandler, then a scoped content bean. The body,
 * and the media item within it, are chosen by zero-based indexes that default to 0.
 */
package com.zalvedex.tags;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentBody;
import com.zalvedex.content.bean.ContentBodyMedia;
import com.zalvedex.content.bean.RelatedContent;
import com.zalvedex.content.business.ContentHandler;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class GetContentBodyMediaTag extends TagSupport {
    private String contentName = null;

    private String contentId = null;

    private String relatedContentName = null;

    private String bodyMediaIndex = null;

    private String bodyIndex = null;

    private String var;

    public GetContentBodyMediaTag() {
        super();
    }

    public void setBodyIndex(String bodyIndex) {
        this.bodyIndex = bodyIndex;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setRelatedContentName(String relatedContentName) {
        this.relatedContentName = relatedContentName;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setVar(String var) {
        this.var = var;
    }

    public void setBodyMediaIndex(String bodyMediaIndex) {
        this.bodyMediaIndex = bodyMediaIndex;
    }

    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        try {
            Content currentContent = null;

            if (this.relatedContentName != null) {
                // A related content bean that exists but holds no content does not fail here;
                // resolution falls through to contentId and then contentName.
                RelatedContent relContent = (RelatedContent) pageContext.findAttribute(this.relatedContentName);
                if (relContent == null) {
                    throw new JspException("Failed to find related content bean " + this.relatedContentName
                            + " in any scope.");
                }
                currentContent = relContent.getRelatedContent();
            }

            if (currentContent == null && this.contentId != null) {

                ContentHandler cHandler = ContentHandler.getInstance();
                currentContent = cHandler.getContent(Integer.parseInt(this.contentId));
                if (currentContent == null) {
                    throw new JspException("Failed to find content with contentId " + this.contentId + ".");
                }
            }

            if (currentContent == null) {
                // findAttribute searches page, request, session and application scope in that
                // order; reaching an error here means every source came up empty.
                currentContent = (Content) pageContext.findAttribute(this.contentName);
                if (currentContent == null) {
                    throw new JspException("Failed to find content bean " + this.contentName + " in any scope.");
                }
            }

            // Absent or empty indexes mean the first entry: bodyIndex 1 with no bodyMediaIndex
            // selects the first media item of the second body.
            int bmIndex = 0;
            if (this.bodyMediaIndex != null && !this.bodyMediaIndex.equals("")) {
                bmIndex = Integer.parseInt(this.bodyMediaIndex);
            }
            int bIndex = 0;
            if (this.bodyIndex != null && this.bodyIndex.trim().length() > 0) {
                bIndex = Integer.parseInt(this.bodyIndex);
            }

            // The size checks turn an index past the end into a null result instead of an
            // exception.
            if (currentContent.getContentBodies() != null && currentContent.getContentBodies().size() > bIndex) {
                ContentBody cb = (ContentBody) currentContent.getContentBodies().get(bIndex);
                if (cb != null && cb.getContentBodyMedia() != null && cb.getContentBodyMedia().size() > bmIndex) {
                    // The body media are copied into a list so the item can be taken by position,
                    // in the collection's iteration order.
                    List<ContentBodyMedia> cbmList = new ArrayList<ContentBodyMedia>();
                    cbmList.addAll(cb.getContentBodyMedia());
                    ContentBodyMedia cbm = cbmList.get(bmIndex);
                    // var must be set, since it names the page attribute that receives the result.
                    pageContext.setAttribute(this.var, cbm, PageContext.PAGE_SCOPE);
                } else {
                    // Storing null makes the result absent rather than leaving a value from an
                    // earlier use of the same var.
                    pageContext.setAttribute(this.var, null, PageContext.PAGE_SCOPE);
                }
            } else {
                pageContext.setAttribute(this.var, null, PageContext.PAGE_SCOPE);
            }
            return EVAL_PAGE;
        } catch (Exception e) {
            // Every failure, including the lookup errors above, is rethrown with the original
            // exception's class name prefixed to its message.
            throw new JspException(e.getClass().getName() + ":  " + e.getMessage(), e);
        }
    }
}
