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
import com.zalvedex.rd.form.CaringConnectorSweepsForm;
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
public class SaveCaringConnectorSweepsAction extends QuestionnaireSubmitAction {
	
	/**
	 * Keys are looked up as "<sourceId>.sep.id" and "<sep id>.prize.id"; a missing key throws
	 * MissingResourceException and fails the request.
	 */
	private static final ResourceBundle resources = ResourceBundle.getBundle("com.zalvedex.rd.action.SaveCaringConnectorSweepsAction");
	
	/**
	 * The saveAnswers argument is ignored; answers are always saved when there are responses. The
	 * preferences, email link and sweeps entry are stored even when no answers were given.
	 */
	public ActionForward executeQuiz(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response, boolean saveAnswers) 
	throws Exception {
		ActionForward forward = null;
		//connector optin save
		CaringConnectorSweepsForm ccSweepForm = (CaringConnectorSweepsForm)form;
		// Called first because it also creates the session's response GUID on first use.
		List responses = getUserSurveyResponses(request, ccSweepForm);
		if (responses.size() > 0) {
            forward = super.executeQuiz(mapping, form, request, response, true);
        }
		else {
			// With no answers the superclass is skipped and the "success" forward is used
			// directly.
			forward = mapping.findForward("success");
		}
		//check if newsletter/list ids have no values, then set them to empty array
		if (request.getParameterValues("preferences") == null)
        {
        	// An unchecked checkbox group sends no parameter at all, so the form keeps its
        	// previous value unless it is reset here.
        	ccSweepForm.setPreferences(new Integer[0]);
        }
				
		//Retrieve session values
		//sweps SEP id from @see SaveCaringConnectorSweepsAction.properties
        int sweepSEPId = Integer.parseInt(resources.getString(ccSweepForm.getSourceId()+".sep.id"));
		// The casts to String throw ClassCastException if another type was stored under these
		// keys.
		Object sessionTrackingValue = (String)request.getSession().getAttribute("trkid");
		String trackingId = sessionTrackingValue!=null?(String)sessionTrackingValue:null;
		sessionTrackingValue = (String)request.getSession().getAttribute("lid");
		// A missing "lid" becomes 0; a present value that is not a number throws
		// NumberFormatException.
		int linkId = sessionTrackingValue!=null?Integer.parseInt((String)sessionTrackingValue):0;
		
		
		//Stores the preferences collected through the form to database
		UserPreferenceFormTool upft = new UserPreferenceFormTool();        
		// Must run before collectUserPreferences so that a blank address is not saved with only a
		// country.
		this.cleanFormOnEmptyPostalAddress(ccSweepForm);
		
		// The returned id links the preference change to any sweeps entry saved below.
		Long optStatusTransactionId = upft.collectUserPreferences(ccSweepForm, linkId, trackingId);
		
		//set this id in form to be available in presentation layer
		ccSweepForm.setOptStatusTransactionId(optStatusTransactionId);
		// Needs "currentUserId" in the session and a stored email for the form's address;
		// otherwise this throws a NullPointerException.
		this.commitUserEmailLink(request, ccSweepForm);
		
		//if user wants to enter sweeps, store his information in database
		if(ccSweepForm.isEnterSweeps())
		{
			try
			{
				//perform database operation on transaction Id
				this.saveSweepsInfo(sweepSEPId,optStatusTransactionId,ccSweepForm);
			}
			catch(DuplicateSweepsEntryException dsee)
			{					
				// Only a duplicate entry changes the forward; the preferences and email link
				// stored above stay saved.
				forward = mapping.findForward("duplicateEntry");
			} 
			
		}				
		return forward;
	}
	
	/**
	 * Links the session's user to the email record for the submitted address so the new
	 * preferences belong to that user.
	 */
	private void commitUserEmailLink(HttpServletRequest request, CaringConnectorSweepsForm ccSweepForm) throws Exception {
		// associate new user prefs with an email address.
		EmailManager emailManager = new EmailManager();
		Email email = emailManager.getEmailForAddress(ccSweepForm.getEmailAddress());
		UUID userId = (UUID)request.getSession().getAttribute("currentUserId");
		UserHandler userHandler = UserHandler.getInstance();
		UserEmail userEmail = new UserEmail();
		UserEmail.Key userEmailKey = new UserEmail.Key();
		userEmailKey.setUserId(userId.toString());
		userEmailKey.setEmailId(email.getEmailId());
		userEmail.setKey(userEmailKey);
		userHandler.createUserEmail(userEmail);
	}

	/**
	 * Gathers the answers in the form for the questionnaire named by contentId, under one response
	 * GUID for the whole session.
	 */
	private List getUserSurveyResponses(HttpServletRequest request, CaringConnectorSweepsForm form)
	throws QuestionnaireException {
		QuestionnaireManager manager = QuestionnaireManagerFactory.getManager();       
		QuestionnaireHandler handler = QuestionnaireHandler.getInstance(); 
		handler.setManager(manager);

		// get a questionnaire so that we can save answers to the right questions.
		int contentId = Integer.parseInt(form.getContentId());
		Questionnaire questionnaire = handler.getQuestionnaire(contentId);
		
		HttpSession session = request.getSession(); 
		// The "siteId" context parameter must be set to an integer, or parseInt throws.
		int siteId = Integer.parseInt(session.getServletContext().getInitParameter("siteId"));
		
		UUID userId = (UUID)request.getSession().getAttribute("currentUserId");
		UUID responseGuid = (UUID)request.getSession().getAttribute("currentResponseGuid");
		// The GUID is kept in the session so that repeat submissions in one session share it.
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
	 * @param ccSweepForm - CaringConnectorSweepsForm having all sweeps and optin form data
	 * @throws DuplicateSweepsEntryException
	 * @throws Exception
	 */
	private void saveSweepsInfo(int sweepSEPId,Long optStatusTransactionId,CaringConnectorSweepsForm ccSweepForm) throws DuplicateSweepsEntryException, Exception
	{
		SweepsEntry sweepsEntry = new SweepsEntry();
		
		sweepsEntry.setSweepsEntryPointId( sweepSEPId );
		sweepsEntry.setFirstName( ccSweepForm.getFirstname() );
		sweepsEntry.setLastName( ccSweepForm.getLastName() );
		// Company and title have no fields of their own, so they go into the comment, one per
		// line.
		sweepsEntry.setComment("Company name: "+ccSweepForm.getCompany()+"\nTitle: " + ccSweepForm.getTitle()+"\n");
		sweepsEntry.setAddress1( ccSweepForm.getAddress1() );
		sweepsEntry.setAddress2( ccSweepForm.getAddress2() );
		sweepsEntry.setCity( ccSweepForm.getCity() );
		// Drops the first three characters of the subdivision; a shorter or missing one, as from a
		// country without subdivisions, is kept as it is.
		sweepsEntry.setState( ccSweepForm.getSubdivision() == null || ccSweepForm.getSubdivision().length() < 3 ? ccSweepForm.getSubdivision() : ccSweepForm.getSubdivision().substring(3) );
		sweepsEntry.setCountry( ccSweepForm.getCountry() );
		sweepsEntry.setEmail( ccSweepForm.getEmailAddress() );
		sweepsEntry.setZip( ccSweepForm.getPostalCode() );
		sweepsEntry.setPhone(ccSweepForm.getPhoneNumber());
		sweepsEntry.setCreateDate(new Date() ); //current date
		sweepsEntry.setSweepsPrizeId( Integer.parseInt(resources.getString(sweepSEPId+".prize.id")) );
		// intValue truncates silently if the transaction id exceeds the int range.
		sweepsEntry.setOptStatusTransactionId(optStatusTransactionId.intValue());
		
		
		SweepsEntryHandler seh = SweepsEntryHandler.getInstance();
		seh.createSweepsEntry(sweepsEntry);	
		
	}
	
	/**
	 * Clears the country when none of the postal address fields were filled in.
	 * @param ccSweepForm
	 */
	private void cleanFormOnEmptyPostalAddress(CaringConnectorSweepsForm ccSweepForm) {
		// Email and company are not checked, so a form holding only those still counts as having
		// no address.
		if ((ccSweepForm.getFirstname()==null) && (ccSweepForm.getLastName() == null)
			&& (ccSweepForm.getAddress1() == null) && (ccSweepForm.getAddress2() == null)
			&& (ccSweepForm.getCity() == null) && (ccSweepForm.getPhoneNumber() == null)
			&& (ccSweepForm.getPostalCode() == null) && (ccSweepForm.getSubdivision() == null))
		{
			ccSweepForm.setCountry(null);
		}						
	}
	
}
