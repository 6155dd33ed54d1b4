/*
 * Picks one quote at random from an id list kept in the servlet context, fetches it, and exposes
 * it as the quotableQuote request attribute before forwarding to success.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;

import java.util.List;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This servlet controller returns a random quotable quote.
 */
public class OpenRandomQuoteAction extends Action{

    public ActionForward
        execute
            (ActionMapping mapping,
             ActionForm form,
             HttpServletRequest request,
             HttpServletResponse response)
             throws Exception{

        Random random = new Random();
        
        // Retrieve quotable quote IDs from context
        List allQuotableQuotes = (List)
            request.getSession().getServletContext().
                getAttribute("allQuotableQuotesIds");
                
        // Select Quotable Quote
        ContentHandler contentHandler = ContentHandler.getInstance();
        // Each element goes through String.valueOf before parseInt, so Integer and numeric String
        // entries both work. The context attribute must be set and non-empty: a null list throws
        // NullPointerException, and an empty one makes nextInt throw IllegalArgumentException.
        Integer randomQuotableQuoteId =
            Integer.parseInt(
                String.valueOf(allQuotableQuotes.get(
                    random.nextInt(allQuotableQuotes.size()))));
        // The id comes only from the context list, so no request parameter affects which quote is
        // shown.
        Content quote = contentHandler.getContent(randomQuotableQuoteId.intValue());
        request.setAttribute("quotableQuote", quote);


        return mapping.findForward("success");
    }
}
