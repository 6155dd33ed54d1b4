package com.zalvedex.rd.action;

import com.zalvedex.content.questionnaire.QuestionnaireException;
import com.zalvedex.content.questionnaire.bean.Questionnaire;
import com.zalvedex.content.questionnaire.business.QuestionnaireHandler;
import com.zalvedex.content.questionnaire.dao.QuestionnaireManager;
import com.zalvedex.content.questionnaire.dao.QuestionnaireManagerFactory;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.UserEmail;
import com.zalvedex.profile.business.UserHandler;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.rd.form.QuestionnaireAndSweepsForm;
import com.zalvedex.sweeps.DuplicateSweepsEntryException;
import com.zalvedex.sweeps.bean.SweepsEntry;
import com.zalvedex.sweeps.business.SweepsEntryHandler;

import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Stores the questionnaire answers, the user's preferences and an optional sweeps entry.
 */
public class SaveQuestionnaireSweepsAction extends QuestionnaireSubmitAction {
	
	/**
	 * Keys are "<sourceId>.sep.id" and "<sep id>.prize.id"; a missing key throws
	 * MissingResourceException.
	 */
	private static final ResourceBundle resources = ResourceBundle.getBundle("com.zalvedex.rd.action.SaveQuestionnaireSweepsAction");
	
	private static final String ACTION_SUCCESS 		= "success";
	private static final String ACTION_SWEEP_SUCCESS = "sweepsuccess";
	private static final String ACTION_DUPLICATE_ENTRY = "duplicateEntry";
	
	/**
	 * Unlike the other actions, saveAnswers is passed through unchanged.
	 */
	public ActionForward executeQuiz(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response, boolean saveAnswers) 
	throws Exception {
		ActionForward forward = null;
		QuestionnaireAndSweepsForm questionaireSweepForm = (QuestionnaireAndSweepsForm)form;
		// Fetching the responses also creates the session's response GUID when it is missing.
		List responses = getUserSurveyResponses(request, questionaireSweepForm);
		//make it unchecked if opt checkbox not present in jsp
		if(request.getParameter("enterSweeps") == null){
            // An unchecked checkbox sends no parameter, so the flag is cleared here rather than
            // keeping a stale true.
            questionaireSweepForm.setEnterSweeps(false);
		}
		if (responses.size() > 0) {
            forward = super.executeQuiz(mapping, form, request, response, saveAnswers);
        }
		String forwardSuffix = null; 
		String enterSweeps = request.getParameter("enterSweeps");
		// Keeps any query string from the superclass's success path, e.g. "/x.jsp?id=5" keeps
		// "?id=5", so it can be added to the new forward.
		if(forward != null && ACTION_SUCCESS.equals(forward.getName())){
			String pathString = forward.getPath();
			if (pathString != null && pathString.indexOf("?") >= 0) {
				forwardSuffix = pathString.substring(pathString.indexOf("?"), pathString.length());
			}
		}

		// The target is picked again when the superclass returned success or when nothing was
		// answered; other forwards are kept as they are.
		if ((forward != null && ACTION_SUCCESS.equals(forward.getName())) || responses.size() <= 0) {
			// Only the literal "on", as sent by a checkbox with no value, chooses the sweeps
			// success page.
			if ((enterSweeps != null) && (enterSweeps.equals("on"))){
				forward = mapping.findForward(ACTION_SWEEP_SUCCESS);
			}
			else{
				forward = mapping.findForward(ACTION_SUCCESS);
			}
			if(forwardSuffix != null){
				// A new ActionForward is built so that the forward shared by the mapping is not
				// changed.
				ActionForward newForward = new ActionForward();
				newForward.setPath(forward.getPath()+forwardSuffix);
				newForward.setRedirect(forward.getRedirect());
				forward = newForward;
			}
		}
		//check if newsletter/list ids have no values, then set them to empty array
		if (request.getParameterValues("preferences") == null)
        {
			// With no checkboxes checked the parameter is missing, so the form is given an empty
			// array rather than keeping old values.
			questionaireSweepForm.setPreferences(new Integer[0]);
        }
				
		//Retrieve session values
		//sweps SEP id from @see SaveQuestionnaireSweepsAction.properties
        int sweepSEPId = Integer.parseInt(resources.getString(questionaireSweepForm.getSourceId()+".sep.id"));
		// The casts throw ClassCastException if the session holds non-String values under these
		// keys.
		Object sessionTrackingValue = (String)request.getSession().getAttribute("trkid");
		String trackingId = sessionTrackingValue!=null?(String)sessionTrackingValue:null;
		sessionTrackingValue = (String)request.getSession().getAttribute("lid");
		// A missing "lid" becomes 0; a value that is not a number throws NumberFormatException.
		int linkId = sessionTrackingValue!=null?Integer.parseInt((String)sessionTrackingValue):0;
		
		
		//Stores the preferences collected through the form to database
		UserPreferenceFormTool upft = new UserPreferenceFormTool();        
		// Must run before the preferences are collected, so that a country alone is not saved.
		this.cleanFormOnEmptyPostalAddress(questionaireSweepForm);
		
		Long optStatusTransactionId = upft.collectUserPreferences(questionaireSweepForm, linkId, trackingId);
		
		//set this id in form to be available in presentation layer
		questionaireSweepForm.setOptStatusTransactionId(optStatusTransactionId);
		// Throws a NullPointerException if "currentUserId" is not in the session or no email
		// record exists for the address.
		this.commitUserEmailLink(request, questionaireSweepForm);
		      
		//if user wants to enter sweeps, store his information in database
		if(questionaireSweepForm.isEnterSweeps())
		{
			try
			{
				// Set before the save, so the id stays in the session even when the entry turns
				// out to be a duplicate.
				request.getSession().setAttribute("optStatTransId", optStatusTransactionId);
				//perform database operation on transaction Id
				this.saveSweepsInfo(sweepSEPId,optStatusTransactionId,questionaireSweepForm);
			}
			catch(DuplicateSweepsEntryException dsee)
			{					
				// Replaces the forward chosen above; the preferences are already saved.
				forward = mapping.findForward(ACTION_DUPLICATE_ENTRY);
			} 
			
		}				
		return forward;
	}
	
	private void commitUserEmailLink(HttpServletRequest request, QuestionnaireAndSweepsForm questionaireSweepForm) throws Exception {
		// associate new user prefs with an email address.
		EmailManager emailManager = new EmailManager();
		Email email = emailManager.getEmailForAddress(questionaireSweepForm.getEmailAddress());
		UUID userId = (UUID)request.getSession().getAttribute("currentUserId");
		UserHandler userHandler = UserHandler.getInstance();
		UserEmail userEmail = new UserEmail();
		UserEmail.Key userEmailKey = new UserEmail.Key();
		userEmailKey.setUserId(userId.toString());
		userEmailKey.setEmailId(email.getEmailId());
		userEmail.setKey(userEmailKey);
		userHandler.createUserEmail(userEmail);
	}

	private List getUserSurveyResponses(HttpServletRequest request, QuestionnaireAndSweepsForm form)
	throws QuestionnaireException {
		QuestionnaireManager manager = QuestionnaireManagerFactory.getManager();       
		QuestionnaireHandler handler = QuestionnaireHandler.getInstance(); 
		handler.setManager(manager);

		// get a questionnaire so that we can save answers to the right questions.
		int contentId = Integer.parseInt(form.getContentId());
		Questionnaire questionnaire = handler.getQuestionnaire(contentId);
		
		HttpSession session = request.getSession(); 
		int siteId = Integer.parseInt(session.getServletContext().getInitParameter("siteId"));
		
		UUID userId = (UUID)request.getSession().getAttribute("currentUserId");
		UUID responseGuid = (UUID)request.getSession().getAttribute("currentResponseGuid");
		if (responseGuid == null)
		{
			responseGuid = UUID.randomUUID(); 
			request.getSession().setAttribute("currentResponseGuid", responseGuid);
		}
		return getAllUserResponses(form, questionnaire, siteId, responseGuid, userId);
	}
	
	/**
	 * This function transports sweeps data collected from presentation layer to business layer
	 * @param sweepSEPId
	 * @param optStatusTransactionId
	 * @param questionaireSweepForm - QuestionnaireAndSweepsForm having all sweeps and optin form data
	 * @throws DuplicateSweepsEntryException
	 * @throws Exception
	 */
	private void saveSweepsInfo(int sweepSEPId,Long optStatusTransactionId,QuestionnaireAndSweepsForm questionaireSweepForm) throws DuplicateSweepsEntryException, Exception
	{
		SweepsEntry sweepsEntry = new SweepsEntry();
		
		sweepsEntry.setSweepsEntryPointId( sweepSEPId );
		sweepsEntry.setFirstName( questionaireSweepForm.getFirstname() );
		sweepsEntry.setLastName( questionaireSweepForm.getLastName() );
		sweepsEntry.setAddress1( questionaireSweepForm.getAddress1() );
		sweepsEntry.setAddress2( questionaireSweepForm.getAddress2() );
		sweepsEntry.setCity( questionaireSweepForm.getCity() );
		// Drops the first three characters of the subdivision; a shorter or missing one, as from a
		// country without subdivisions, is kept as it is.
		sweepsEntry.setState( questionaireSweepForm.getSubdivision() == null || questionaireSweepForm.getSubdivision().length() < 3 ? questionaireSweepForm.getSubdivision() : questionaireSweepForm.getSubdivision().substring(3) );
		sweepsEntry.setCountry( questionaireSweepForm.getCountry() );
		sweepsEntry.setEmail( questionaireSweepForm.getEmailAddress() );
		sweepsEntry.setZip( questionaireSweepForm.getPostalCode() );
		sweepsEntry.setCreateDate(new Date() ); //current date
		sweepsEntry.setSweepsPrizeId( Integer.parseInt(resources.getString(sweepSEPId+".prize.id")) );
		// intValue truncates if the id exceeds the int range.
		sweepsEntry.setOptStatusTransactionId(optStatusTransactionId.intValue());
		
		SweepsEntryHandler seh = SweepsEntryHandler.getInstance();
		seh.createSweepsEntry(sweepsEntry);	
		
	}
	
	/**
	 * Clears the country when none of the postal address fields were filled in.
	 * @param questionaireSweepForm
	 */
	private void cleanFormOnEmptyPostalAddress(QuestionnaireAndSweepsForm questionaireSweepForm) {
		// Email is not checked, so an email alone still clears the country.
		if ((questionaireSweepForm.getFirstname()==null) && (questionaireSweepForm.getLastName() == null)
				&& (questionaireSweepForm.getAddress1() == null) && (questionaireSweepForm.getAddress2() == null)
				&& (questionaireSweepForm.getCity() == null) && (questionaireSweepForm.getPhoneNumber() == null)
				&& (questionaireSweepForm.getPostalCode() == null) && (questionaireSweepForm.getSubdivision() == null))
		{
			questionaireSweepForm.setCountry(null);
		}						
	}
	
}
