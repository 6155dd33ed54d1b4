/*
 * Saves a submitted survey. A guid that is not yet qualified first gets opt status "N" and
 * qualified status "Y". Seven answers are then added at fixed positions to a SurveyManager sized
 * by the questions array in the session. The children and magazine maps are flattened by
 * extractTypes. The answers are inserted for the guid, and the user is redirected to the thank-you
 * page with the guid appended. A false insert result or any exception leads to failure.
 */
package com.zalvedex.reiman.action;

import com.zalvedex.reiman.ReimanSurveyConstants;
import com.zalvedex.reiman.manager.EmailAddressManager;
import com.zalvedex.reiman.manager.SurveyManager;
import com.zalvedex.survey.SurveyQuestion;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class for saving the survey when a user submits it.
 * If the user is not yet qualified, their opt and qualified status are updated first.
 * Next, it will save all the answers for the survey.
 * And finally, it will redirect the user to the thank you page.
 */
public class SaveSurveyAction extends Action {
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        try {
            SurveyForm surveyForm = (SurveyForm) form;
            EmailAddressManager emailAddressManager = new EmailAddressManager();
            
            if (!emailAddressManager.getQualifiedStatus(surveyForm.getGuid())) {
                emailAddressManager.updateOptStatus(surveyForm.getGuid(), "N");
                emailAddressManager.updateQualifiedStatus(surveyForm.getGuid(), "Y");
            }

            // The questions array was placed in the session when the survey was opened. If it is
            // absent, reading length throws, and the catch block sends the user to failure.
            SurveyQuestion[] questions = (SurveyQuestion[]) request.getSession().getAttribute(
                    ReimanSurveyConstants.SESSION_SURVEY_QUESTIONS);
            SurveyManager surveyManager = new SurveyManager(questions.length);
            // These indexes are the order OpenSurveyUpdateAction relies on when it reads answers
            // back, so both files must change together.
            surveyManager.addSurveyResponse(0, surveyForm.getFirstName());
            surveyManager.addSurveyResponse(1, surveyForm.getLastName());
            surveyManager.addSurveyResponse(2, surveyForm.getGender());
            surveyManager.addSurveyResponse(3, surveyForm.getAgeRange());
            surveyManager.addSurveyResponse(4, extractTypes(surveyForm.getChildrenTypes()));
            surveyManager.addSurveyResponse(5, surveyForm.getCountry());
            surveyManager.addSurveyResponse(6, extractTypes(surveyForm.getMagazines()));

            if (surveyManager.insertSurveyResponses(surveyForm.getGuid())) {
                return getNewForward(surveyForm.getGuid(), mapping);
            } else {
                return mapping.findForward(ReimanSurveyConstants.ACTION_FAILURE);
            }

        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            return mapping.findForward(ReimanSurveyConstants.ACTION_FAILURE);
        }
    }

    /**
     * Copies the thank-you forward's path and redirect flag into a new forward and appends the
     * guid, so path P becomes P?guid=<guid>. A new object is built rather than changing the
     * configured forward itself.
     */
    private ActionForward getNewForward(String guid, ActionMapping mapping) {
        ActionForward forward = mapping.findForward(ReimanSurveyConstants.ACTION_THANK_YOU);
        ActionForward newForward = new ActionForward();
        newForward.setPath(forward.getPath() + "?" + ReimanSurveyConstants.ATTRIBUTE_GUID + "=" + guid);
        newForward.setRedirect(forward.getRedirect());

        return newForward;
    }

    /**
     * Joins, with ", ", the keys whose value is exactly "Y". For example, {A=Y, B=N, C=Y} gives
     * "A, C" or "C, A", because HashMap iteration order is unspecified. An empty map, or one with
     * no "Y" values, yields "".
     */
    private String extractTypes( HashMap hMap ) {
        StringBuffer extractedTypes = new StringBuffer();
        Set keys = hMap.keySet();
        Iterator keysIterator = keys.iterator();
        // The flag puts the separator only between selected keys, never before the first one.
        boolean firstKey = true;

        while (keysIterator.hasNext()) {
            String key = (String) keysIterator.next();
            String value = (String) hMap.get(key);

            if (value.equals("Y")) {
                if (firstKey) {
                    firstKey = false;
                } else {
                    extractedTypes.append(", ");
                }
                extractedTypes.append(key);
            }
        }

        return extractedTypes.toString();
    }
}
