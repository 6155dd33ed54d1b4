package com.zalvedex.newtitles.action;

import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.preferences.PreferenceManager;
import com.zalvedex.preferences.bean.UserPreference;
import com.zalvedex.preferences.business.UserPreferenceFormTool;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Saves the opt status for the everyday newsletter and, when the session holds a group list, the
 * user's group preferences. Only PreferenceException is turned into the failure forward; other
 * exceptions propagate.
 */
public class SavePreferencesAction extends Action {
	
	
	
//	 StatusId for + Everyday News
	  private static final int EVERY_DAY_NEWSLETTER_ID = 83;
	  
	  public final static String TRACKING_ID = "trkid";
	 	 
	  public final static String LINK_ID = "lid";

	  /** SOURCE_ID is the name of request parmeter that stores source. */
	  public final static String SOURCE_ID = "sid";
			
	  public final static String SUCCESS_FORWARD = "success";
	 	
	 
	 /**
	  * The  forward which Struts will load if any exception occurs
	  * while saving user preferences.
	  */
	  public final static String FAILURE_FORWARD = "failure";
	
	  
	  
	  
	  
	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		ActionForward forward = mapping.findForward(SUCCESS_FORWARD);
		 
		// ActionMessages embasses error messages to append in the  request scope.
		ActionErrors errors = new ActionErrors();
		
		PreferenceManager pManager = new PreferenceManager();
		
		String email= ((NewTitlesForm)form).getEmailAddress();
		
		System.out.println("tester............." + email);
		
		boolean  optOut = ((NewTitlesForm)form).getOptOut();
		
		
		//Status Id for Opt-in
		int optStatusId = -1;
		
		
		// Tracking and link ids come from the session, while the source id comes from the request.
		String trkid =  (String) request.getSession().getAttribute(TRACKING_ID);
		String lidString =  (String) request.getSession().getAttribute(LINK_ID);
		String sidString = request.getParameter(SOURCE_ID);
		
		
		int lid = -1;
		int sid = -1;
		try {
			// A missing parameter also ends here, because new Integer(null) throws
			// NumberFormatException, so sid stays -1.
			sid = new Integer(sidString).intValue();
		} catch (NumberFormatException nfe) {
			// missing or non-numeric source keeps the default
		}
		
		// With no link id in the session, lid stays -1.
		if (lidString != null  )
			  lid =  new Integer( lidString).intValue();
		
		
		if (optOut)
			// Status Id for opt-Out & Forwards
			optStatusId = 3;
		else
			// Status Id for opt-in
			optStatusId = 2;
		
		try {
			
			UserPreference everyDayPreference = pManager.getUserPreference(new Integer(EVERY_DAY_NEWSLETTER_ID));
			
				// The opt status is stored before anything else. If this throws, no group
				// preferences are saved and "emailAdd" is not put in the session.
				pManager.setUserOptPreferences(email,everyDayPreference, optStatusId,trkid,sid,lid);
			
			
			

			NewTitlesForm  newTitlesForm = (NewTitlesForm) form;
			request.getSession().setAttribute("emailAdd",email);
	         
			Integer optStatusTransactionId = null;
			
			List groups = null;
			
			// Group preferences are saved only when an earlier step left this list in the session.
			if (request.getSession().getAttribute("userPreferenceGroupList") != null )
				groups = (List) request.getSession().getAttribute("userPreferenceGroupList");
			
			
			//Save optstatus transaction details
	         if (groups != null)
	         {
	          UserPreferenceFormTool upft = new UserPreferenceFormTool();
	          optStatusTransactionId = new Integer(upft.collectUserPreferences(groups, newTitlesForm,lid,trkid).intValue());
	         request.getSession().setAttribute("optStatTransId", optStatusTransactionId );
	         }
		}
		catch (PreferenceException e) {
			e.printStackTrace();

			// ActionMessages embasses error messages to append in the  request scope.
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("test"));
			forward = mapping.findForward(FAILURE_FORWARD);
		}
			
		
		// An empty errors object removes any saved errors from the request, so success pages show
		// none.
		saveErrors(request, errors);
		
		return forward;
		
	
	}
 

}
