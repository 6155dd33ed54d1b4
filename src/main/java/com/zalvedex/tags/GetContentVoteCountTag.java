package com.zalvedex.tags;

import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * a customized JSP tag to get the vote count for content
 */
public class GetContentVoteCountTag extends TagSupport {

    private int contentId;

    private int rankingCharacteristicId;

    private String voteCountName;

    public GetContentVoteCountTag() {
        super();
    }

    /**
     * The count is computed at start and stored in request scope, so later pages in the same
     * request can see it.
     */
    public int doStartTag() throws JspException {
        try {
            int votes = RankingHandler.getInstance().getRatingCount(contentId, rankingCharacteristicId);
            HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
            // A null voteCountName makes setAttribute throw.
            request.setAttribute(voteCountName, new Integer(votes));
            return SKIP_BODY;
        } catch (Exception e) {
            // Failures are logged at warning level before being rethrown.
            LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "doStartTag()", e);
            throw new JspException(e.getMessage(), e);
        }
    }

    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }

    /**
     * @return Returns the contentId.
     */
    public int getContentId() {
        return contentId;
    }

    /**
     * @param contentId The contentId to set.
     */
    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    /**
     * @return Returns the rankingCharacteristicId.
     */
    public int getRankingCharacteristicId() {
        return rankingCharacteristicId;
    }

    /**
     * @param rankingCharacteristicId The rankingCharacteristicId to set.
     */
    public void setRankingCharacteristicId(int rankingCharacteristicId) {
        this.rankingCharacteristicId = rankingCharacteristicId;
    }

    /**
     * @return Returns the voteCountName.
     */
    public String getVoteCountName() {
        return voteCountName;
    }

    /**
     * @param voteCountName The voteCountName to set.
     */
    public void setVoteCountName(String voteCountName) {
        this.voteCountName = voteCountName;
    }

}
