/*
 * Adds four randomly picked content items (a joke, a cartoon, a quotable quote and a fact and
 * figure) to the request of each category page. execute calls the parent first, then loadModules,
 * and returns the parent's forward unchanged. The id lists come from servlet-context attributes
 * shared by all requests.
 */
package com.zalvedex.rdau.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;

import java.util.List;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenContentCategoryAction extends com.zalvedex.rd.action.OpenContentCategoryAction {

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                          HttpServletResponse response) throws Exception {
        ActionForward aForward = super.execute(mapping, form, request, response);

        // Runs whatever forward the parent returned, so the four lists must exist and be non-empty
        // for every request that reaches here.
        loadModules(request);
        return aForward;
    }

    /**
	 * Load a random joke, cartoon, quotable quote and fact and figure into the request.
     * @param request HttpServletRequest
     */
	protected void loadModules(HttpServletRequest request) throws ContentManagerException {

        // No module switch or site is checked here, so all four items are loaded on each call that
        // completes. An empty list throws IllegalArgumentException from nextInt(0), and a missing
        // attribute throws NullPointerException.
        Random rand = new Random();
        ContentHandler ch = ContentHandler.getInstance();
					//joke module
        List allJokes = (List) request.getSession().getServletContext().getAttribute("allJokesIds");
        // nextInt(size) yields an index from 0 to size-1. For a list of 3 ids it picks index 0, 1
        // or 2, and the chosen element's string form is parsed back to an int id.
        Integer randomJokeId = Integer.parseInt(String.valueOf(allJokes.get(rand.nextInt(allJokes.size()))));
        Content joke = ch.getContent(randomJokeId.intValue());
        request.setAttribute("joke", joke);
	    //cartoon module
        List allCartoons = (List) request.getSession().getServletContext().getAttribute("allCartoonsIds");
        Integer randomCartoonId = Integer.parseInt(String.valueOf(allCartoons.get(rand.nextInt(allCartoons.size()))));
        Content cartoon = ch.getContent(randomCartoonId.intValue());
        request.setAttribute("cartoon", cartoon);
        //quotable quote module
        List allQuotableQuotes = (List) request.getSession().getServletContext().getAttribute("allQuotableQuotesIds");
        Integer randomQuotableQuoteId = Integer.parseInt(String.valueOf(allQuotableQuotes.get(rand.nextInt(allQuotableQuotes.size()))));
        Content quote = ch.getContent(randomQuotableQuoteId.intValue());
        request.setAttribute("quotableQuote", quote);
        //fact and figure module
        List allFactsAndFiguresIds = (List) request.getSession().getServletContext().getAttribute("allFactsAndFiguresIds");
        Integer randomFactAndFigureId = Integer.parseInt(String.valueOf(allFactsAndFiguresIds.get(rand.nextInt(allFactsAndFiguresIds.size()))));
        Content factAndFigure = ch.getContent(randomFactAndFigureId.intValue());
        request.setAttribute("factAndFigure", factAndFigure);
    }
}
