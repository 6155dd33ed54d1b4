/*
 * Handles a contest entry. The form's fields go into a fifteen-slot survey response, which is
 * stored under a new random GUID with the contest survey id. The whole form is then passed to the
 * manager's EUMD capture, and the entry is e-mailed through a template. The steps run in that
 * order, so a later failure, such as in the e-mail step, comes after the earlier inserts have
 * already run. Any exception leads to the failure forward, with a "hiu.failed" global error and a
 * log entry.
 */
package com.zalvedex.hiu.action;

import com.javaexchange.utils.RandomGUID;
import com.zalvedex.hiu.manager.SurveyManager;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.bean.EmailTemplateInfo;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.messageservice.client.bean.MessageTemplateBean;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class MakeHiuAction extends Action {
	/**
	 * The execute() method is used to take 
	 * the input form
	 * get the submitted parameters
	 * and to redirect the user to the next appropriate page
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward forwarding user to a new page
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) {

    	//Extract attributes we will need 
		try
		{
			MakeHiuForm f = (MakeHiuForm) form;

			// NUMBER_QUESTION is 15, which matches indexes 0 to 14 below. Adding a field means
			// raising that constant and giving the field the next free index.
			SurveyManager surveyManager = new SurveyManager(HiuConstant.NUMBER_QUESTION);
			
			// The first argument is the slot index, so reordering these calls changes which slot
			// holds which answer.
			surveyManager.addSurveyResponse(0, f.getFirstName());
			surveyManager.addSurveyResponse(1, f.getLastName());
			surveyManager.addSurveyResponse(2, f.getStreetAddress1());
			surveyManager.addSurveyResponse(3, f.getStreetAddress2());
			surveyManager.addSurveyResponse(4, f.getCity());
			surveyManager.addSurveyResponse(5, f.getState());
			surveyManager.addSurveyResponse(6, f.getZipCode());
			surveyManager.addSurveyResponse(7, f.getPhoneNumber());
			surveyManager.addSurveyResponse(8, f.getEmailAddress());
			surveyManager.addSurveyResponse(9, f.getMilitaryBranch());
			surveyManager.addSurveyResponse(10, f.getRank());
			surveyManager.addSurveyResponse(11, f.getStatus());
			surveyManager.addSurveyResponse(12, f.getJoke());
			// Checkbox answers are stored as text, so a ticked opt-in becomes "Yes" and an
			// unticked one "No".
			surveyManager.addSurveyResponse(13, booleanToString(f.isMarriotOptIn()));
			surveyManager.addSurveyResponse(14, booleanToString(f.isRDOptOut()));
			
			String  guid = new RandomGUID(true).toString();
			
			surveyManager.insertSurveyResponses(guid, HiuConstant.SURVEY_ID);
			surveyManager.insertEUMDCapture(f);
			// sendEmail rethrows EmailException, so a mail failure lands in the catch below. The
			// user then sees the failure page, although the survey and EUMD inserts have already
			// run.
			sendEmail(f);
			
			return mapping.findForward(HiuConstant.ACTION_SUCCESS);
		} 
		catch (Exception e) 
		{
			ActionErrors errors = new ActionErrors();
			ActionError newError = new ActionError("hiu.failed");
			errors.add("org.apache.struts.action.GLOBAL_ERROR", newError);
			saveErrors(request, errors);
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
			return mapping.findForward(HiuConstant.ACTION_FAILURE);
		}
		
	}
		
	/**
	 * Turns true into "Yes" and false into "No". Both the stored answers and the e-mail parameters
	 * use it, so they carry the same text.
	 */
	private String booleanToString(boolean answer)
	{
		String yes = "Yes";
		String no = "No";
		
		if(answer)
		{
			return yes;
		}
		return no;
	}

	/**
	 * Copies the form fields into template parameters and sends one message to a single fixed
	 * recipient. EmailException is logged here and rethrown. Other runtime exceptions pass through
	 * without being logged here.
	 */
	public void sendEmail(MakeHiuForm f)throws EmailException 
    {
		try{
			// The subject ends with the branch, so a branch of "Navy" gives "Humor in Uniform
			// Contest - Navy".
			String subject = "Humor in Uniform Contest - "+f.getMilitaryBranch();
			String recipient = "submissions@contest.example";

			//Subject is based on the military branch
			//Put the form fields into the template info bean to be sent along 

			EmailTemplateInfo templateInfo = new EmailTemplateInfo();

			templateInfo.setTemplateId(HiuConstant.TEMPLATE_ID);
			// Hashtable rejects null values, so any form field set to null makes put throw
			// NullPointerException. The form's constructor starts every string at "", which avoids
			// this unless a setter later stores null.
			Map parameters = new Hashtable();
			parameters.put("FIRST", f.getFirstName());
			parameters.put("LAST", f.getLastName());
			parameters.put("STREET1",f.getStreetAddress1());
			parameters.put("STREET2",f.getStreetAddress2());
			parameters.put("CITY",f.getCity());
			parameters.put("STATE",f.getState());
			parameters.put("ZIP",f.getZipCode());
			parameters.put("PHONE",f.getPhoneNumber());
			parameters.put("EMAIL",f.getEmailAddress());
			parameters.put("BRANCH",f.getMilitaryBranch());
			parameters.put("RANK",f.getRank());
			parameters.put("STATUS",f.getStatus());
			parameters.put("MARIOTT_INFO",booleanToString(f.isMarriotOptIn()));
			parameters.put("RD_OPT_OUT",booleanToString(f.isRDOptOut()));
			parameters.put("JOKE",f.getJoke());
			
			templateInfo.setParameters(parameters);
			templateInfo.setDescription("test template");

			ArrayList recipients = new ArrayList();
			recipients.add(recipient );

			MessageTemplateBean messageTemplateBean = new MessageTemplateBean();
			messageTemplateBean.setEmailTemplateInfo(templateInfo);
			messageTemplateBean.setSubject(subject);
			messageTemplateBean.setRecipients( recipients );

			EmailSenderClient client = new EmailSenderClient();
			client.sentMessage(messageTemplateBean);

		}catch (EmailException e){
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "sendEmail()", e);
			throw e;
		}
            
    }
	
}
