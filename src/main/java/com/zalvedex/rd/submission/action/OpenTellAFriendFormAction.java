/*
 * Opens the tell-a-friend form for one piece of content. It loads the content named by the
 * contentId request parameter, copies its title into the friend form's subject line and exposes it
 * as a request attribute. Everything else is left to the abridged submission form action.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.rd.submission.form.FriendForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenTellAFriendFormAction extends OpenAbridgedSubmissionFormAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ContentHandler contentHandler = ContentHandler.getInstance();

        String paramContentId = request.getParameter("contentId");
        // A missing or non-numeric contentId throws NumberFormatException out of execute.
        int contentId = Integer.parseInt(paramContentId);
        Content content = contentHandler.getContent(contentId);
        FriendForm friendForm = (FriendForm) form;
        friendForm.setSubjectLine(content.getTitleText());
        request.setAttribute("content", content);
        
        return super.execute(mapping, form, request, response);
    }

}
