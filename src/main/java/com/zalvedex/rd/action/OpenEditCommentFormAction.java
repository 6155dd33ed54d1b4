/*
 * Prefills a DynaActionForm with an existing user comment so it can be edited. When commentId is
 * present, the comment is loaded through the UserCommentHandler singleton. Its author, subject,
 * body, email address and id are copied into the form, and the "success" forward is rebuilt with a
 * showCommentType query parameter. Without commentId, an error message is saved and the "error"
 * forward is returned.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.UserComment;
import com.zalvedex.content.business.UserCommentHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.DynaActionForm;

public class OpenEditCommentFormAction extends Action {

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    
    DynaActionForm dynaForm = (DynaActionForm) form;
    int commentId = 0;
    
    ActionErrors errors = new ActionErrors();
    // Defaults to "unapproved" when the parameter is absent. An empty value is passed through as
    // is.
    String showCommentType = "unapproved";
    if(request.getParameter("showCommentType")!=null)
    {
      showCommentType = request.getParameter("showCommentType");
    }
    
    
    if (request.getParameter("commentId") != null) {
        // A non-numeric id throws NumberFormatException out of execute.
        commentId = Integer.parseInt(request.getParameter("commentId"));
      UserCommentHandler handler;
          handler = UserCommentHandler.getInstance();
      UserComment comment = handler.getUserComment(commentId);
      
      // Populate form
      dynaForm.set("authorName", comment.getAuthorName());
      dynaForm.set("subject", comment.getSubject());
      dynaForm.set("commentBody", comment.getCommentBody());
      // getEmail() must return an object here, otherwise this line throws NullPointerException.
      dynaForm.set("email", comment.getEmail().getEmailAddress());
      dynaForm.set("commentId", new Integer(comment.getUserCommentId()));
      
      ActionForward forward = mapping.findForward("success");
      
      
      // A new ActionForward is built instead of changing the configured one, and only its path is
      // carried over. For path /x.jsp and no showCommentType parameter, the result is
      // /x.jsp?showCommentType=unapproved.
      forward = new ActionForward(forward.getPath()+"?"+"showCommentType"+"="+showCommentType);
      
      
      
        
        return forward;
      } else {
        // Invalid parameters
        return saveErrorMessage(mapping, request, errors, "content.react.errors.expectedparameternotfound", "error");
      }
    
  }
  
  /**
   * Adds the message under the property "error", stores the errors in the request with saveErrors
   * and returns the named forward.
   */
  private ActionForward saveErrorMessage(ActionMapping mapping, HttpServletRequest request, ActionErrors errors, String errorKey, String forwardKey) {
    errors.add("error", new ActionMessage(errorKey));
    saveErrors(request, errors); 
    return mapping.findForward(forwardKey);
  }
  
}
