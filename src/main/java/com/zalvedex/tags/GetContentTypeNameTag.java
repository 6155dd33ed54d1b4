package com.zalvedex.tags;

import com.zalvedex.content.bean.ContentType;

import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * a customized JSP tag to get the content type name
 * 
 * 
 */
public class GetContentTypeNameTag extends TagSupport {

    private int contentTypeId;

    /**
     * To get value of contentTypeId
     * 
     * @return a contentTypeId
     */
    public int getContentTypeId() {
        return contentTypeId;
    }

    /**
     * To set the value of contentTypeId
     * 
     * @param contentTypeId
     */
    public void setContentTypeId(int contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public int doStartTag() throws JspException {
        // The body is included before the name is printed in doEndTag.
        return EVAL_BODY_INCLUDE;
    }

    /**
     * Writes the name of the content type with the given id to the page
     */
    public int doEndTag() throws JspException {
        try {
            // Use the content types from the application scope
            List contentTypes = (List) pageContext.getServletContext().getAttribute("contentTypes");
            String contentTypeName = "";
            if (contentTypes != null) {
                Iterator iterator = contentTypes.iterator();
                while (iterator.hasNext()) {
                    ContentType contentType = (ContentType) iterator.next();
                    if (contentType.getContentTypeId() == contentTypeId) {
                        contentTypeName = contentType.getName();
                        break;
                    }
                }
            }
            pageContext.getOut().print(contentTypeName);
        } catch (Exception e) {
            throw new JspException(e.getMessage(), e);
        }
        // SKIP_BODY here acts like SKIP_PAGE, so the rest of the page is not evaluated after this
        // tag.
        return SKIP_BODY;
    }
}
