/*
 * Prepares the missing-issue report for the session account, forwarding to "landing" when there is
 * no account. Otherwise it picks a source id, loads the preference groups into the session, and
 * asks MissingIssueManager to validate the account and fetch the publication schedule for the
 * selected product. Only a valid account with a non-empty schedule reaches "success", with the
 * schedule on the request. Every other case adds "errors.missingIssue" and forwards to "failure".
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.customerservice.MissingIssueManager;
import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.customerservice.bean.ProductBean;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.struts.action.BaseAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import com.zalvedex.customerservice.Constants;

public class MissingIssueAction extends BaseAction {

	public static final String SCHEDULE_ATTRIBUTE = "schedule";

	private MissingIssueManager missingIssueManager = null;



	@Override
	public ActionForward execute(ActionMapping mapping,
								 ActionForm form,
								 HttpServletRequest request,
								 HttpServletResponse response) throws Exception {
		super.execute( mapping, form, request, response);
		System.out.println("Inside test MissingIssueAction");
	  	missingIssueManager = new MissingIssueManager();

		AccountBean account = (AccountBean)request.getSession().getAttribute("account");
		if(account == null){
			return mapping.findForward( "landing" );
		}
				
//			 Source Code Assignment Logic Begins									
		int sourceId = 0;
			
			
		// PDC_PUB_ID products get REPORTMISSINGISSUE_PDC_SOURCE_ID, and all others get
		// REPORTMISSINGISSUE_SOURCE_ID.
		if(account.getSelectedProduct().getProductId()==Constants.PDC_PUB_ID){
            sourceId = Constants.REPORTMISSINGISSUE_PDC_SOURCE_ID;
							
							
		}else{
			sourceId = Constants.REPORTMISSINGISSUE_SOURCE_ID;
		}// if-else Ends
					
		
			
//			 Source Code Assignment Logic Ends				 		

		MissingIssueForm missingIssueForm = (MissingIssueForm)form;
		missingIssueForm.setSourceId(sourceId);
			
		UserPreferenceFormTool formTool = new UserPreferenceFormTool();
		List prefGroupList = new ArrayList();
		prefGroupList = formTool.loadFormForSource(null, missingIssueForm );
		// The groups are stored before validation, so they are in the session even when the
		// request ends in "failure".
		request.getSession().setAttribute("userPreferenceGroupList", prefGroupList);	

		if ( missingIssueManager.validateAccount(account) )
		{
			ProductBean product = account.getSelectedProduct();
			int productId = product.getProductId();
			Collection schedule = missingIssueManager.getPublicationSchedule(productId);
			// An empty schedule is treated like an invalid account and falls through to the error
			// below.
			if (schedule.size() > 0) {
				request.setAttribute(SCHEDULE_ATTRIBUTE, schedule);
				return mapping.findForward("success");
			}
		}
		
		addError( "errors.missingIssue" );
		return mapping.findForward( "failure" );
	}
}
