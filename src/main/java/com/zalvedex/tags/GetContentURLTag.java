/*
 * Builds the URL of a content item and either stores it in the page-scope variable named by var or
 * writes it to the page. The content is resolved from a related content bean, then from a content
 * id through ContentHandler, then from a scoped content bean. UrlPatternUtil builds the URL from
 * that content together with a page index, an optional map point and a bundle name. Relative URLs
 * for content of one configured site get an extra prefix before output.
 */
package com.zalvedex.tags;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.RelatedContent;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.util.UrlPatternUtil;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class GetContentURLTag extends TagSupport {
    private String contentName = null;

    private String contentId = null;

    private String relatedContentName = null;

    private String bundleName = null;

    private String pageIndex = null;

    private String mapPointId = null;

    private String var;

    /**
     * Compared as a string with the content's site id to decide whether relatedLinksPrefix
     * applies.
     */
    private String relatedLinksSiteId = null;

    /**
     * Text placed in front of relative URLs of content from the site in relatedLinksSiteId; a
     * blank value turns this off.
     */
    private String relatedLinksPrefix = null;

    public GetContentURLTag() {
        super();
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

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setMapPointId(String mapPointId) {
        this.mapPointId = mapPointId;
    }

    public void setRelatedLinksSiteId(String relatedLinksSiteId) {
        this.relatedLinksSiteId = relatedLinksSiteId;
    }

    public void setRelatedLinksPrefix(String relatedLinksPrefix) {
        this.relatedLinksPrefix = relatedLinksPrefix;
    }

    public void setVar(String var) {
        this.var = var;
    }

    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        try {
            Integer mapPointIdInt = null;
            // first try to get the content from relatedContentName if it exists
            Content currentContent = null;
            if (relatedContentName != null) {
                RelatedContent relContent = (RelatedContent) pageContext.findAttribute(relatedContentName);
                if (relContent == null) {
                    throw new JspException("Failed to find related content bean " + relatedContentName
                            + " in any scope.");
                }
                // If the related bean holds no content, resolution falls through to contentId and
                // then contentName instead of failing.
                currentContent = relContent.getRelatedContent();
                // A map point carried by the related content takes precedence over the mapPointId
                // attribute.
                if (relContent.getMapPointId() != null) {
                    mapPointIdInt = relContent.getMapPointId().intValue();
                }
            }

            // then try to get the content from contentId if it exists
            if (currentContent == null && contentId != null) {

                ContentHandler cHandler = ContentHandler.getInstance();
                currentContent = cHandler.getContent(Integer.parseInt(contentId));
                if (currentContent == null) {
                    throw new JspException("Failed to find content with contentId " + contentId + ".");
                }
            }

            // otherwise get the content in a scope
            if (currentContent == null) {
                // findAttribute searches page, request, session and application scope in that
                // order.
                currentContent = (Content) pageContext.findAttribute(contentName);
                if (currentContent == null) {
                    throw new JspException("Failed to find content bean " + contentName + " in any scope.");
                }
            }

            // The attribute is used only when no map point came from related content; a
            // non-numeric value throws NumberFormatException.
            if (mapPointIdInt == null && mapPointId != null && !mapPointId.equals("")) {
                mapPointIdInt = new Integer(mapPointId);
            }

            // An absent or empty pageIndex means page 0.
            int pIndex = 0;
            if (pageIndex != null && !pageIndex.equals("")) {
                pIndex = Integer.parseInt(pageIndex);
            }
            String contentURL = UrlPatternUtil.buildContentUrl(currentContent, pIndex, mapPointIdInt, pageContext
                    .getServletContext(), null, bundleName);
            // A null from the builder becomes an empty string, so the startsWith check below and
            // the output never see null.
            if (contentURL == null) {
                contentURL = "";
            }
            // For a relative url of content from the related links site, add the related links prefix
            // to the link url
            if (contentURL.startsWith("/") && relatedLinksPrefix != null && relatedLinksPrefix.trim().length() > 0
                    && String.valueOf(currentContent.getSiteId()).equals(relatedLinksSiteId)) {
                // The prefix applies only when the URL is relative, the prefix is non-blank and
                // the site matches. With prefix /partner, site id 3 matching relatedLinksSiteId
                // "3" and URL /a/b.html, the result is /partner/a/b.html; an absolute URL is left
                // as it is.
                try {
                    if (var != null) {
                        pageContext.setAttribute(var, relatedLinksPrefix + contentURL, PageContext.PAGE_SCOPE);
                    } else {
                        pageContext.getOut().write(relatedLinksPrefix + contentURL);
                    }
                } catch (IOException ioe) {
                    throw new JspException(ioe.getMessage(), ioe);
                }
            } else {
                try {
                    if (var != null) {
                        pageContext.setAttribute(var, contentURL, PageContext.PAGE_SCOPE);
                    } else {
                        pageContext.getOut().write(contentURL);
                    }
                } catch (IOException ioe) {
                    throw new JspException(ioe.getMessage(), ioe);
                }
            }
            return EVAL_PAGE;
        } catch (Exception e) {
            // The outer catch also wraps the JspExceptions thrown above, so their messages arrive
            // prefixed with an exception class name.
            throw new JspException(e.getClass().getName() + ":  " + e.getMessage(), e);
        }
    }
}
