/*
 * Looks up the opt statuses recorded for an opt transaction id and reduces them to one string of
 * the form optIn|optOut. Each side is a comma-separated list of user preference names. The string
 * goes to the request attribute named by var, or is printed to the page when var is null or empty.
 */
package com.zalvedex.tags;

import com.zalvedex.preferences.EmailAddressOptStatusManager;
import com.zalvedex.preferences.bean.EmailAddressOptStatus;
import com.zalvedex.preferences.bean.OptStatus;

import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetOptInOutListTag extends TagSupport {
	
	private String optTransactionId;
	private String var;
	
    public String getOptTransactionId() {
        return optTransactionId;
    }

    public void setOptTransactionId(String optTransactionId) {
        this.optTransactionId = optTransactionId;
    }
    
    public void setVar(String var) {
        this.var = var;
    }

	public GetOptInOutListTag() {
		super();
	}

	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		try {
			// An id that is null, empty or the literal text "null" skips the lookup and prints an
			// empty string; any other value must parse as an int.
			if (getOptTransactionId() != null && getOptTransactionId().length() > 0 && !getOptTransactionId().equalsIgnoreCase("null")) {
				String optIn = "";
				String optOut = "";
				
				EmailAddressOptStatusManager eaosm = new EmailAddressOptStatusManager();
				
				List optStatusList =  eaosm.getCurrentOptStatusFromOptStatusTransaction(Integer.parseInt(getOptTransactionId()));
				
				Iterator optStatusIterator = optStatusList.iterator();
				while (optStatusIterator.hasNext()) {
					EmailAddressOptStatus emailOptStatus = (EmailAddressOptStatus)optStatusIterator.next();
					
					// Entries without a composite id or without an opt status are skipped.
					if (emailOptStatus.getEmailAddressOptStatusCompositeId() != null && emailOptStatus.getOptStatus() != null) {
						OptStatus optStatus = emailOptStatus.getOptStatus();
						
						String userPreferenceName = emailOptStatus.getEmailAddressOptStatusCompositeId().getUserPreference().getUserPreferenceName();
						// Status id 2 adds the name to optIn and 3 adds it to optOut, and other
						// ids are ignored. For example, A and B under 2 and C under 3 give A,B|C.
						if (optStatus.getOptStatusId() == 2) {
							if (!optIn.equals("")) {
								optIn = optIn + "," + userPreferenceName;
							} else {
								optIn = userPreferenceName;
							}
						} else if (optStatus.getOptStatusId() == 3) {
							if (!optOut.equals("")) {
								optOut = optOut + "," + userPreferenceName;
							} else {
								optOut = userPreferenceName;
							}
						}
					}
					
				}
				if (var != null && !var.equals("")) {
					pageContext.getRequest().setAttribute(var, optIn + "|" + optOut);
				} else {
					pageContext.getOut().print(optIn + "|" + optOut);
				}
			} else {
				pageContext.getOut().print("");
			}

		} catch (Exception e) {
			// Any failure, such as a non-numeric transaction id, is rethrown as a JspException
			// with the same message.
			throw new JspException(e.getMessage(), e);
		}
		return SKIP_BODY;
	}
    
}
