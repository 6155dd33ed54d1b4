/*
 * Builds the alphabetical items page: reads the "letter" parameter, defaulting to "A", asks the
 * content handler for contents beginning with that letter between content ids 30 and 155, stores
 * the list and the letter as request attributes, then delegates to the forward configured on the
 * mapping.
 */
package com.zalvedex.rd.action.extraordinaryuses;

import com.zalvedex.content.business.ContentHandler;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.ForwardAction;

/**
 * 
 * <p>
 * Open the page that shows items partial list
 * </p>
 *
 */
public class OpenItemsPartialList extends ForwardAction {
    private static final String FIRST_LETTER_PARAM = "letter";

    private static final String ITEMS_LIST = "items";
    
    private static final int TOOLS_QUIZZES_CATEGORY_ID = 12; //category 12 is the tools and quizzes type

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        String letter = request.getParameter(FIRST_LETTER_PARAM);
        // A value of only spaces counts as absent, so "  " also falls back to "A"; any other value
        // is passed on untrimmed.
        if(letter == null || letter.trim().length() == 0){
            // Default value
            letter = "A";
        }

        ContentHandler ch = ContentHandler.getInstance();
        Integer fromContentId = new Integer(30);
        Integer toContentId = new Integer(155);
        List items = ch.getOrderedContentsBeginningWith(letter, fromContentId, toContentId);
        request.setAttribute(ITEMS_LIST, items);
        // The chosen letter goes back on the request, so the page sees "A" even when no letter was
        // sent.
        request.setAttribute(FIRST_LETTER_PARAM, letter);

        return super.execute(mapping, form, request, response);
    }

}
