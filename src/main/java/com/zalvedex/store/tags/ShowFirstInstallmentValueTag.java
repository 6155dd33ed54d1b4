/*
 * Decides whether a JSP body about the first installment is shown. The body is included only when
 * the session's chosen payment option equals the installments label from the application resource
 * bundle for the session's Struts locale.
 */
package com.zalvedex.store.tags;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.Globals;

/**
 *
 * Custom tag for conditionally showing a text related to the first installment label
 *
 */
public class ShowFirstInstallmentValueTag extends TagSupport {

    public int doStartTag() throws JspException {
        try {

            Object obj = pageContext.getSession().getAttribute("chosenInstallment");

            // With no choice stored in the session, the body is skipped before any resource bundle
            // is loaded.
            if (obj == null) {
                return (SKIP_BODY);
            }

            ResourceBundle res = ResourceBundle.getBundle("com.zalvedex.store.ApplicationResources", (Locale)pageContext.getSession().getAttribute(Globals.LOCALE_KEY));

            String chosen = (String)obj;
            String hasInstallment = res.getString("billing.payment.installments");

            // The comparison is exact and case-sensitive, so the session value must hold the same
            // localized text that the current locale's bundle returns.
            if (chosen.equals(hasInstallment)) {
                return (EVAL_BODY_INCLUDE);
            } else {
                return (SKIP_BODY);
            }

        } catch (Exception ex) {
            throw new JspTagException("ShowFirstInstallmentValueTag: " + ex.getMessage());
        }
    }

    public int doEndTag() {
        return(EVAL_PAGE);
    }

}
