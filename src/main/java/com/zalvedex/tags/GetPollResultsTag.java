/*
 * Gives a JSP the result of a single poll. It finds the questionnaire bean by name in the page,
 * request, session or application scope, and fetches its statistics for the site id set in the
 * servlet context. It then stores one result holder in a page-scope attribute. The holder combines
 * the first statistic with an expired flag and a result text chosen in getPollStorage. Set the
 * storage id and content name before the tag runs; release clears them.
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

import java.util.Date;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This class is designed to let JSP access the polling system
 */
public class GetPollResultsTag extends TagSupport {

    /**
     * Name of the page-scope attribute that receives the single result holder.
     */
    private String mPollResultStorageId;
    /**
     * Name used to find the questionnaire across the scopes.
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
     * The body is skipped, and the work is done at the end tag.
     */
    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    /**
     * Stores the poll result of the questionnaire found in scope under the poll result storage id
     */
    public int doEndTag() throws JspException {
        try {
            Questionnaire questionnaire = findContentInScopes();
            QuestionnaireManager manager = QuestionnaireManagerFactory.getManager();
            //Get a handler and initialise it with all the required objects
            QuestionnaireHandler handler = QuestionnaireHandler.getInstance();
            // The manager is set on the handler on every run, before statistics are requested.
            handler.setManager(manager);
            // A missing or non-numeric siteId init parameter makes parseInt throw, and the catch
            // reports it as a JspException.
            int siteId = Integer.parseInt(pageContext.getServletContext().getInitParameter("siteId"));

            // An empty statistics list makes get(0) throw an IndexOutOfBoundsException, which ends
            // up as a JspException.
            List<Statistic> statistics = handler.getQuestionnaireStatistics(questionnaire,siteId);
            //Only the first statistic is used

            pageContext.setAttribute(getPollResultStorageId(), getPollStorage(questionnaire,statistics.get(0)));
        }
        catch(Exception ex) {
            // Every exception is rethrown as a JspException whose message starts with the original
            // class name, keeping the original exception as its cause.
            System.out.println("Exception:" + ex.getClass().getName());
            throw new JspException(ex.getClass().getName() + ":  " + ex.getMessage(), ex);
        }
        return (TagSupport.EVAL_PAGE);
    }

    private PollResultStorage getPollStorage(Questionnaire pQuestionnaire, Statistic pStatistics) throws QuestionnaireException {
        // A Date in the session attribute sessionPresentationDate is passed to isExpired in place
        // of the current time; without it, the current time is used.
        Date datePreview = (Date)pageContext.getSession().getAttribute("sessionPresentationDate");
        Date compareDate = new Date();
        if ( datePreview != null ) {
            compareDate = datePreview;
        }
        PollResultStorage pollResultStorage = new PollResultStorage();
        // The statistic is stored whether or not the questionnaire has expired.
        pollResultStorage.setStatistic(pStatistics);
        if (!pQuestionnaire.isExpired(compareDate)) {
            pollResultStorage.setExpired(false);
            //Iterate through the results till we find the first one with a threshold of at least 0
                    List<Result> results = pQuestionnaire.getResults();
                    // If no result has a threshold of zero or more, the result text stays unset.
                    for( Result result:results)	{
                            if (result.getScoreThreshold() >= 0)	{
                                    pollResultStorage.setResultText(result.getMessageDetailed());
                                    break;// We have found the result for the challenge
                            }
                    }
        } else {
            pollResultStorage.setExpired(true);
            // An expired questionnaire takes its text from the expired result rather than from the
            // result list.
            pollResultStorage.setResultText(pQuestionnaire.getExpiredResult().getMessageDetailed());
        }
        return pollResultStorage;

    }

    /**
     * Checks page, request, session, then application scope, and the first non-null value wins. A
     * page attribute therefore hides a session attribute with the same name. A found object that
     * is not a Questionnaire fails the cast with a ClassCastException.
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
     * Resets both attributes so a pooled tag instance carries no values from its previous use.
     */
    public void release() {
        setPollResultStorageId(null);
        setContentName(null);
    }
}
