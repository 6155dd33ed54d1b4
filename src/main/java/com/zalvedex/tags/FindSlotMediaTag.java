package com.zalvedex.tags;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentMedia;

import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Customized JSP tag to find the ContentMedia for particular slot
 * 
 */
public class FindSlotMediaTag extends TagSupport {

    /**
     * pointer to find medaiId
     */
    private String mediaId;

    /**
     * pointer to contentName
     */
    private String contentName;

    /**
     * a slot id to map
     */
    private int slotId;

    /*
     * Constructor
     */
    public FindSlotMediaTag() {
        super();
    }

    /**
     * To get the value of mediaId
     * 
     * @return mediaId
     */
    public String getMediaId() {
        return mediaId;
    }

    /**
     * To set the value of mediaId
     * 
     * @param mediaId
     */
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * To get the value of contentName
     * 
     * @return
     */
    public String getContentName() {
        return contentName;
    }

    /**
     * To set the value of contentName
     * 
     * @param contentName
     */
    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    /**
     * To get the value of slotID as a String
     * 
     * @return slot id (as a string)
     */
    public String getSlotId() {
        return String.valueOf(this.slotId);
    }

    /**
     * To set the string value of slotID, and parse it to integer
     * 
     * @param slotId
     */
    public void setSlotId(String slotId) {
        // A non-numeric value throws NumberFormatException as the attribute is set, before the tag
        // runs.
        this.slotId = Integer.parseInt(slotId);
    }

    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    /**
     * Stores the media of the matching slot in the page scope
     * 
     * @return EVAL_PAGE
     * @throws JspException
     */
    public int doEndTag() throws JspException {
        try {
            Content content = findContentInScopes();
            // A null media collection on the content throws here and is wrapped as a JspException.
            Iterator contentMediaIt = content.getContentMedia().iterator();
            pageContext.removeAttribute(mediaId, PageContext.PAGE_SCOPE);
            while (contentMediaIt.hasNext()) {
                ContentMedia media = (ContentMedia) contentMediaIt.next();
                // Only the first media item with the matching slot is published. If none matches,
                // the attribute is left unset in the page scope.
                if (media.getContentMediaKey().getSlotId() == this.slotId) {
                    pageContext.setAttribute(mediaId, media);
                    break;
                }
            }
            return EVAL_PAGE;
        } catch (Exception e) {
            throw new JspException(e.getMessage(), e);
        }
    }

    /**
     * Find content in various scopes
     * 
     * @return Content
     * @throws JspException
     */
    private Content findContentInScopes() throws JspException {
        // Scopes are searched in order page, request, session, application, and the nearest one
        // wins.
        Object contentObject = null;

        // page scope
        contentObject = pageContext.getAttribute(contentName);
        // request scope
        if (contentObject == null) {
            contentObject = pageContext.getRequest().getAttribute(contentName);
        }
        // session scope
        if (contentObject == null) {
            // getSession returns null when the page does not take part in a session, so this line
            // would then throw a NullPointerException.
            contentObject = pageContext.getSession().getAttribute(contentName);
        }
        // application scope
        if (contentObject == null) {
            contentObject = pageContext.getServletContext().getAttribute(contentName);
        }
        if (contentObject == null) {
            throw new JspException("Failed to find content bean " + contentName + " in any scope.");
        }
        return (Content) contentObject;
    }

    public void release() {
        this.mediaId = null;
        this.contentName = null;
        // Resets to zero, which is also a slot id the tag can match.
        this.slotId = 0;
    }
}
