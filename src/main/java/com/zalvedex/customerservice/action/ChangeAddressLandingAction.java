/*
 * Prepares the change-address page by putting the product list, the state and country lists, the
 * day, month and year lists and the preference groups into the session. It also records a link id
 * taken from the mapping parameter and picks a source id for the form. Products load first, and if
 * that load throws, the action forwards to "failure" before anything else is stored. The source id
 * chosen from the session account is set on ChangeAddressForm, and the form is then handed to
 * UserPreferenceFormTool, whose result is kept as "userPreferenceGroupList" for later requests.
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.customerservice.AddressManager;
import com.zalvedex.customerservice.ProductManager;
import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import com.zalvedex.customerservice.Constants;

public class ChangeAddressLandingAction extends Action {
	
	/* 
	 * 	Loads the product, State/Country and date lists and the preference groups into the session.
	 * 
	 */				
	@Override
	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {


		HttpSession session = request.getSession();
		//Retrieving the Product Information.
		ProductManager productManager = new ProductManager();
		try{
			ArrayList products = productManager.getProducts(0);
			session.setAttribute("products",products);
			
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.INFO, e.getMessage());
			// Only the product load is guarded, and returning here means the link id, lists and
			// preference groups are not written for this request.
			return mapping.findForward("failure");
		}
		// Link tracking id taken from the mapping parameter
				Integer lid = Integer.valueOf(mapping.getParameter());	
				// The mapping parameter must be a decimal integer string, because Integer.valueOf
				// throws NumberFormatException otherwise. An id of 12 is stored under "lid" as
				// "12", which EmailAction parses back into an Integer, and zero or negative ids
				// are not stored.
				if(lid != null && lid.intValue()>0){
					request.getSession().setAttribute("lid",lid.toString());
				}		
		
		
		AddressManager addressManager = new AddressManager();
		ArrayList states = addressManager.getStateList();
		ArrayList countries = addressManager.getCountryList();
		
		// Date of birth lists for the form
		ArrayList days = DateUtils.getDayList();
		ArrayList months = DateUtils.getMonthList();
		ArrayList years = DateUtils.getYearList();

		request.getSession().setAttribute("states",states);
		request.getSession().setAttribute("countries",countries);
		request.getSession().setAttribute("days",days);
		request.getSession().setAttribute("months",months);
		request.getSession().setAttribute("years",years);
					
//			 Source Code Assignment Logic Begins					
			int sourceId = 0;
			// An account whose selected product id equals PDC_PUB_ID gets
			// ADDRESS_CHANGE_PDC_SOURCE_ID, and any other account, or no account, gets
			// ADDRESS_CHANGE_SOURCE_ID. An account in the session is expected to have a selected
			// product, since getSelectedProduct() is dereferenced directly.
			AccountBean account = (AccountBean)request.getSession().getAttribute("account");							
			
			if(account != null){
				if(account.getSelectedProduct().getProductId()==Constants.PDC_PUB_ID){
	                sourceId = Constants.ADDRESS_CHANGE_PDC_SOURCE_ID;
								
								
				}else{
					sourceId = Constants.ADDRESS_CHANGE_SOURCE_ID;
				}// if-else Ends
							
			}
							
			else{
				sourceId = Constants.ADDRESS_CHANGE_SOURCE_ID;
			} 							
			
//			 Source Code Assignment Logic Ends
		
		ChangeAddressForm chaddForm = (ChangeAddressForm)form;
           	
		// The source id is placed on the form before the form is passed to loadFormForSource.
		chaddForm.setSourceId(sourceId);
						
   		UserPreferenceFormTool formTool = new UserPreferenceFormTool();

		List prefGroupList = new ArrayList();
		prefGroupList = formTool.loadFormForSource(null, chaddForm );
		
  		// Kept in the session rather than the request, so the group list outlives this landing
  		// request.
  		request.getSession().setAttribute("userPreferenceGroupList", prefGroupList);	

		return mapping.findForward("success");
	}
}
