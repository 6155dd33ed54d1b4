/*
 * Opens a received greeting. It loads the greeting named by the greetingId request parameter,
 * records when it was first opened, loads the card content it points to, and works out that card's
 * default category for the greeting's site. The card goes into the request and the greeting into
 * the session for the success view. Failures are logged as severe and rethrown.
 */
package com.zalvedex.rd.action.greeting;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.Greeting;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.GreetingManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is an Action class that implements the action to open greeting.
 */

public class OpenGreetingAction extends Action {

    private static final String REQUEST_PARAM_GREETING_ID = "greetingId";
    private static final String REQUEST_GREETING = "greeting";
    private static final String REQUEST_GREETING_CONTENT = "greetingContent";

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            String greetingId = request.getParameter(REQUEST_PARAM_GREETING_ID);
            GreetingManager greetingManager = new GreetingManager();
            Greeting greeting = greetingManager.getGreeting(greetingId);

            Date date = greeting.getReceivedDate();
            // Only the first open sets and saves a received date; later opens find it already set
            // and keep the original time.
            if (date == null) {
                greeting.setReceivedDate(new Date());
                greetingManager.saveGreeting(greeting);
            }

            ContentManager contentManager = new ContentManager();
            Content greetingCard = contentManager.getContent(greeting.getContentId());

            // The category is derived from the card and the greeting's site and attached to the
            // greeting object that is then kept in the session.
            int contentCategoryId = ContentCategoryHandler.getInstance().getDefaultContentCategory(greetingCard, greeting.getSiteId()).getContentCategoryId();
            greeting.setContentCategoryId(contentCategoryId);

            request.setAttribute(REQUEST_GREETING_CONTENT, greetingCard);
            request.getSession().setAttribute(REQUEST_GREETING, greeting);

            return mapping.findForward("success");
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
    }
}
