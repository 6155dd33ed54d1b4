/*
 * Prepares the email-us page. It stores the state list in the session, chooses a source id from
 * the session account's selected product, sets that id on EmailForm and keeps the resulting
 * preference groups as "userPreferenceGroupList" for EmailAction to save against.
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.customerservice.AddressManager;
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

public class EmailUsLandingAction extends Action {

	private AddressManager addressManager = null;

	@Override
	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		addressManager = new AddressManager();
		ArrayList states = addressManager.getStateList();
		request.getSession().setAttribute("states",states);
					
		// Source Code Assignment Logic Begins		
		int sourceId = 0;
		AccountBean account = (AccountBean)request.getSession().getAttribute("account");
						
		// PDC_PUB_ID products get EMAILUS_PDC_SOURCE_ID, and any other product, or no account,
		// gets EMAILUS_SOURCE_ID, the value EmailAction checks before rewriting preferences.
		if(account != null){
			if(account.getSelectedProduct().getProductId()==Constants.PDC_PUB_ID){
                sourceId = Constants.EMAILUS_PDC_SOURCE_ID;
							
							
			}else{
				sourceId = Constants.EMAILUS_SOURCE_ID;
			}// if-else Ends
						
		}
						
		else{
			sourceId = Constants.EMAILUS_SOURCE_ID;
		} 							
		
		// Source Code Assignment Logic Ends	
       	EmailForm emailForm = (EmailForm)form;
		emailForm.setSourceId(sourceId);
				
		UserPreferenceFormTool formTool = new UserPreferenceFormTool();
		List prefGroupList = new ArrayList();
		// The form already carries the chosen source id when it is passed in here.
		prefGroupList = formTool.loadFormForSource(null, emailForm);
		
		request.getSession().setAttribute("userPreferenceGroupList", prefGroupList);	

		return mapping.findForward("success");
	}
}
