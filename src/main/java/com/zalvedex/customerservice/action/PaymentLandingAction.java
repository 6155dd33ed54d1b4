/*
 * Prepares the payment page. It picks a preference source id from the session account's product
 * and stores it on the PaymentForm. It then loads the matching preference groups into the session
 * attribute userPreferenceGroupList, which PaymentAction reads when it saves preferences.
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.preferences.business.UserPreferenceFormTool;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import com.zalvedex.customerservice.Constants;

public class PaymentLandingAction extends Action {
/* (non-Javadoc)
 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
 */
public ActionForward execute(
	ActionMapping mapping,
	ActionForm form,
	HttpServletRequest request,
	HttpServletResponse response)
	throws Exception {
    int sourceId = 0;
    AccountBean account = (AccountBean) request.getSession().getAttribute("account");
    if (account != null) {
    	// The PDC product gets its own source id; any other product, or no account at all, gets
    	// the standard payment source id, the only one for which PaymentAction rewrites
    	// preferences.
    	if (account.getSelectedProduct().getProductId() == Constants.PDC_PUB_ID) {
    		sourceId = Constants.PAYMENT_ACTION_PDC_SOURCE_ID;
    	} else {
    		sourceId = Constants.PAYMENT_ACTION_SOURCE_ID;
    	}
    } else {
    	sourceId = Constants.PAYMENT_ACTION_SOURCE_ID;
    }
    
    PaymentForm payForm = (PaymentForm) form;
	payForm.setSourceId(sourceId);
    //  load the user preference form
    UserPreferenceFormTool formTool=new UserPreferenceFormTool(); 
    List prefGroupList=new ArrayList();
    prefGroupList=formTool.loadFormForSource(null, payForm);
    request.getSession().setAttribute("userPreferenceGroupList", prefGroupList); 
    
	return mapping.findForward("success");
}
}
