/*
 * Struts action whose execute throws a plain Exception with a fixed message on every call, so any
 * request mapped to it fails before any forward is chosen.
 */
package com.zalvedex.content.comments.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ValidateCommentAction extends Action {
  /**
   * Always fails; this action is not available.
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
      throws Exception {
    
    String msg = "ValidateCommentAction IS NOT AVAILABLE!!!";
    throw new Exception(msg);
  }
}
