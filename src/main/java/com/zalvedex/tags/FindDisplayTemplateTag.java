/*
 * At the end tag, finds a Content bean by contentName in any scope. It chooses the display
 * template that content holds for the site named by the servlet context's "siteId" init parameter,
 * or the content's default template when no site entry matches. The chosen template goes into page
 * scope under displayTemplateId. doStartTag only skips the body, and every failure is reported as
 * a JspException.
 */
package com.zalvedex.tags;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.DisplayTemplate;
import com.zalvedex.content.bean.SiteDisplayTemplate;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Finds the display template of a content bean for the current site
 * and stores it in page scope.
 *
 */
public class FindDisplayTemplateTag extends TagSupport {
    // ------------------------------------------------------------------------------------
    //                                       Field(s)
    // ------------------------------------------------------------------------------------
    private String mDisplayTemplateId;
    private String mContentName;
    private int slotId;


    // ------------------------------------------------------------------------------------
    //                                   Get/Set methods
    // ------------------------------------------------------------------------------------
    public String getDisplayTemplateId() { return mDisplayTemplateId; }
    public void setDisplayTemplateId(String pDisplayTemplateId) { mDisplayTemplateId = pDisplayTemplateId; }

    public String getContentName() { return mContentName; }
    public void setContentName(String pContentName) { mContentName = pContentName; }


    // ------------------------------------------------------------------------------------
    //                           Custom Tag implementation methods
    // ------------------------------------------------------------------------------------
    public int doStartTag () throws JspException {
        return SKIP_BODY;
    }


    public int doEndTag () throws JspException {
        try {
            // findAttribute searches page, request, session and application scope in turn and
            // gives null when the name is absent. An object of another type fails the cast.
            Content contentBean = (Content)pageContext.findAttribute(getContentName());

            DisplayTemplate displayTemplate = getContentDisplayTemplate(contentBean);

            // Null here means either that no content bean was found or that no template could be
            // resolved for it.
            if (displayTemplate == null) {
                throw new JspException ("Failed to find display template bean  for content id=" + contentBean.getContentId());
            }
            pageContext.setAttribute(getDisplayTemplateId(), displayTemplate);
        } catch (Exception e) {
            // Each failure's class name is printed to standard output before it is rethrown.
            System.out.println("Exception:" + e.getClass().getName());
            throw new JspException(e.getClass().getName() + ":  " + e.getMessage(), e);
        }

        return EVAL_PAGE;
    }


    private DisplayTemplate getContentDisplayTemplate(Content contentBean) {
        // Returning null makes doEndTag treat a missing content bean as a missing template.
        if (contentBean == null) return null;

        //Set display template associated with current site
        int siteId = Integer.parseInt(pageContext.getServletContext().getInitParameter("siteId"));
        //If content has one associated with current site then use that
        for (SiteDisplayTemplate siteTemplate : contentBean.getSiteDisplayTemplates()) {
            // The first matching entry wins. For example, siteId 3 with entries for sites 1 and 3
            // returns the template of the site-3 entry.
            if (siteTemplate.getSiteId() == siteId) {
                return siteTemplate.getDisplayTemplate();
            }
        }//end of for
        // Used when no entry matches. A null default then raises the JspException in doEndTag.
        return contentBean.getDefaultDisplayTemplate();
    }

    /**
     * Clears both names, so they must be set again before this instance is reused.
     */
    public void release() {
        setDisplayTemplateId(null);
        setContentName(null);
    }
}
