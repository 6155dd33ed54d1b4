/*
 * Builds one poll result holder per statistic of a questionnaire and stores the list as a
 * page-scope attribute for the JSP. At the end tag it finds the questionnaire bean by name in the
 * page, request, session or application scope. It then asks the handler for statistics for the
 * site id taken from the servlet context. Each statistic is wrapped with the questionnaire's
 * expired flag and result text. Both attributes must be set before the tag runs, and release
 * clears them.
 */
package com.zalvedex.tags;

import com.zalvedex.content.questionnaire.QuestionnaireException;
import com.zalvedex.content.questionnaire.bean.PollResultStorage;
import com.zalvedex.content.questionnaire.bean.Questionnaire;
import com.zalvedex.content.questionnaire.bean.Result;
import com.zalvedex.content.questionnaire.bean.Statistic;
import com.zalvedex.content.questionnaire.business.QuestionnaireHandler;
import com.zalvedex.content.questionnaire.dao.QuestionnaireManager;
import com.zalvedex.content.questionnaire.dao.QuestionnaireManagerFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetMultipleQuestionsPollResultsTag extends TagSupport {

    private String mPollResultStorageId;
    /**
     * Attribute name used to find the questionnaire bean in the scopes.
     */
    private String mContentName;

    public String getPollResultStorageId() {
        return mPollResultStorageId;
    }

    public void setPollResultStorageId(String pPollResultStorageId) {
        mPollResultStorageId = pPollResultStorageId;
    }

    public String getContentName() {
        return mContentName;
    }

    public void setContentName(String pContentName) {
        this.mContentName = pContentName;
    }

    /**
     * Returning SKIP_BODY means any body content is ignored, and all the work happens in doEndTag.
     */
    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }



    public int doEndTag() throws JspException {
        try {
            Questionnaire questionnaire = findContentInScopes();
            QuestionnaireManager manager = QuestionnaireManagerFactory.getManager();
            QuestionnaireHandler handler = QuestionnaireHandler.getInstance();
            // The manager is set on the handler on every run, before statistics are requested.
            handler.setManager(manager);
            // The siteId init parameter must hold an integer; if it is absent or not numeric,
            // parseInt throws and the catch reports it as a JspException.
            int siteId = Integer.parseInt(pageContext.getServletContext().getInitParameter("siteId"));

            List<Statistic> statistics = handler.getQuestionnaireStatistics(questionnaire,siteId);
            List<PollResultStorage> pollResults = new ArrayList<PollResultStorage>();
            // The list keeps the order of the statistics; an empty statistics list still stores an
            // empty list.
            for(Statistic statisticsIterate:statistics){
               PollResultStorage pollResultStorage = getPollStorage(questionnaire,statisticsIterate);
               pollResults.add(pollResultStorage);
            }
            pageContext.setAttribute(getPollResultStorageId(), pollResults);
        }
        catch(Exception ex) {
            // Any failure, including the missing-bean JspException, is rethrown with the original
            // class name prefixed to its message and the original exception as the cause.
            System.out.println("Exception:" + ex.getClass().getName());
            throw new JspException(ex.getClass().getName() + ": " + ex.getMessage(), ex);
        }
        return (TagSupport.EVAL_PAGE);
    }

    private PollResultStorage getPollStorage(Questionnaire pQuestionnaire, Statistic pStatistics) throws QuestionnaireException {
        // A Date stored in the session as sessionPresentationDate is passed to isExpired instead
        // of the current time.
        Date datePreview = (Date)pageContext.getSession().getAttribute("sessionPresentationDate");
        Date compareDate = new Date();
        if ( datePreview != null ) {
            compareDate = datePreview;
        }
        PollResultStorage pollResultStorage = new PollResultStorage();
        pollResultStorage.setStatistic(pStatistics);
        if (!pQuestionnaire.isExpired(compareDate)) {
            pollResultStorage.setExpired(false);
            List<Result> results = pQuestionnaire.getResults();
            // Takes the first result, in list order, whose threshold is zero or more; if none
            // qualifies, the result text stays unset.
            for( Result result:results)	{
                if (result.getScoreThreshold() >= 0)	{
                    pollResultStorage.setResultText(result.getMessageDetailed());
                    break;// We have found the result for the challenge
                }
            }
        } else {
            pollResultStorage.setExpired(true);
            // An expired questionnaire takes its text from the expired result instead of from the
            // result list.
            pollResultStorage.setResultText(pQuestionnaire.getExpiredResult().getMessageDetailed());
        }
        return pollResultStorage;

    }

    /**
     * Checks page, request, session, then application scope, and the first non-null value wins. A
     * page attribute therefore hides a session attribute of the same name. An object that is not a
     * Questionnaire fails the cast with a ClassCastException.
     */
    private Questionnaire findContentInScopes() throws JspException
    {
        Object contentObject = null;
        // Look in all the scopes for the Content Bean with the correct content name
        contentObject = pageContext.getAttribute(getContentName());
        if (contentObject == null)
        {
            contentObject = pageContext.getRequest().getAttribute(getContentName());
            if (contentObject == null)
            {
                contentObject = pageContext.getSession().getAttribute(getContentName());
                if (contentObject == null)
                {
                    contentObject = pageContext.getServletContext().getAttribute(getContentName());
                    if (contentObject == null)
                    {
                        throw new JspException("Failed to find content bean " + getContentName() + " in any scope.");
                    }
                }
            }
        }
        return ((Questionnaire)contentObject);
    }
    /**
     * Clears both attributes so a reused tag instance carries no values from its previous use.
     */
    public void release() {
        setPollResultStorageId(null);
        setContentName(null);
    }
}
