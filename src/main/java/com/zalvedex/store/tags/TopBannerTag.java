/*
 * Lets a JSP include its body only when the advertiser.image entry in the application resource
 * bundle is non-empty. The entry is looked up for the locale that Struts keeps in the session.
 */
package com.zalvedex.store.tags;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.Globals;

/**
 * Custom tag that includes its body only when a banner image is configured.
 *
 */
public class TopBannerTag extends TagSupport {

    public int doStartTag() throws JspException {
        try {
            // init resources
            ResourceBundle res = ResourceBundle.getBundle("com.zalvedex.store.ApplicationResources", (Locale)pageContext.getSession().getAttribute(Globals.LOCALE_KEY));

            String output = res.getString("advertiser.image");
            // An entry that is present but empty skips the body, while an absent key throws and is
            // rethrown below as a tag exception.
            if (output.length() > 0) {
                return (EVAL_BODY_INCLUDE);
            } else {
                return (SKIP_BODY);
            }
        } catch (Exception ex) {

            throw new JspTagException("OptoutTag: " + ex.getMessage());

        }

    }

    public int doEndTag() {

        return(EVAL_PAGE);

    }

}
