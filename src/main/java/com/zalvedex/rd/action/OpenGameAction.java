/*
 * Displays a game content page. The content is pulled from the request and checked for being
 * active, and a 301 redirect may end the request. Otherwise the main category id is stored in the
 * session and related content is placed in the request. loadModules then sets attributes for each
 * module switch enabled for the current site. Module 3 yields the three most recent edited
 * comments. Modules 6, 7 and 8 each yield one random joke, cartoon or quote, picked from id lists
 * held in the servlet context.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentModuleSwitch;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.ContentRequestUtil;
import com.zalvedex.content.business.UserCommentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenGameAction extends ContentAction {

  private static final String CONTENT_PATTERN_URL = "game/";

  // 3 Comments for community modules
  private static final int MAX_COMMENTS = 3;

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    try {
      Content content = pullContent(request);
      if (!content.getActive())
        return mapping.findForward("inactiveContent");
      request.setAttribute("content", content);

      if (redirect301(content, request, response)) {
        // this is a redirection, we return null to prevent the application
        // from complaining later.
        return null;
      }

      if (content.getMainContentCategory() != null) {
        // Stored as a String, replacing any earlier value for this session. Content without a main
        // category leaves the previous value in place.
        request.getSession().setAttribute("sessionCurrentContentCategoryID", String.valueOf(content.getMainContentCategory().getContentCategoryId()));
      }

      // siteId must be a numeric servlet context init parameter. If it is absent or not numeric,
      // parseInt throws, and the exception is logged and rethrown.
      int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
      // Module
      ContentRequestUtil.setRelatedContentInRequest(content, request);
      loadModules(content, request, siteId);
      return mapping.findForward("success");
    } catch (Exception e) {
      LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
      throw e;
    }
  }

  protected void loadModules(Content content, HttpServletRequest request, int currentSiteId) throws ContentManagerException {
    // One Random serves every pick made during this call.
    Random random = new Random();
    ContentHandler contentHandler = ContentHandler.getInstance();
    if (content.getModules() != null) {
      Iterator iterator = content.getModules().iterator();
      while (iterator.hasNext()) {
        ContentModuleSwitch moduleSwitch = (ContentModuleSwitch) iterator.next();
        // Each switch must match both the module id and the current site id, so switches for other
        // sites are skipped. If several switches match the same module, the later one overwrites
        // the attribute.
        if (moduleSwitch.getKey().getContentModule().getId() == 3 && moduleSwitch.getKey().getSiteId() == currentSiteId) {
          try {
            // Community
            UserCommentHandler userCommentHandler = UserCommentHandler.getInstance();
            // Arguments 0 and MAX_COMMENTS ask for the first three comments by date. Failures are
            // only logged, so the page still renders without comments.
            request.setAttribute("comments", userCommentHandler.getEditedUserComentsOrderedByDate(content, 0, MAX_COMMENTS));
          } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "loadModules()", e);
          }
        } else if (moduleSwitch.getKey().getContentModule().getId() == 6 && moduleSwitch.getKey().getSiteId() == currentSiteId) {
          // allJokesIds must already be a non-empty list in the servlet context. Its elements may
          // be of any type whose string form is an integer, since String.valueOf and parseInt
          // convert them. An empty list makes nextInt(0) throw, and that exception is not caught
          // here.
          List allJokes = (List) request.getSession().getServletContext().getAttribute("allJokesIds");
          Integer randomJokeId = Integer.parseInt(String.valueOf(allJokes.get(random.nextInt(allJokes.size()))));
          Content joke = contentHandler.getContent(randomJokeId.intValue());
          request.setAttribute("joke", joke);
        } else if (moduleSwitch.getKey().getContentModule().getId() == 7 && moduleSwitch.getKey().getSiteId() == currentSiteId) {
          // Cartoons use the same random pick over the allCartoonsIds list, with the same
          // non-empty requirement.
          List allCartoons = (List) request.getSession().getServletContext().getAttribute("allCartoonsIds");
          Integer randomCartoonId = Integer.parseInt(String.valueOf(allCartoons.get(random.nextInt(allCartoons.size()))));
          Content cartoon = contentHandler.getContent(randomCartoonId.intValue());
          request.setAttribute("cartoon", cartoon);
        } else if (moduleSwitch.getKey().getContentModule().getId() == 8 && moduleSwitch.getKey().getSiteId() == currentSiteId) {
          // Quotes use the same random pick over allQuotableQuotesIds.
          List allQuotableQuotes = (List) request.getSession().getServletContext().getAttribute("allQuotableQuotesIds");
          Integer randomQuotableQuoteId = Integer.parseInt(String.valueOf(allQuotableQuotes.get(random.nextInt(allQuotableQuotes.size()))));
          Content quote = contentHandler.getContent(randomQuotableQuoteId.intValue());
          request.setAttribute("quotableQuote", quote);
        }
      }
    }
  }

  protected String getUrlPattern() {
    return (CONTENT_PATTERN_URL);
  }

}
