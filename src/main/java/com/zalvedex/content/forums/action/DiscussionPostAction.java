/*
 * Struts action that stores a posted article comment and redirects back to the discussion page.
 * execute builds a UserComment from the form through populatePost, which passes the text fields
 * through the XSS filter. It then runs the bad-word check and, only if that finds nothing, the
 * spam check; a hit on either stores the comment with edited set to false instead of true. The
 * comment is saved in every case, after which the form bean is cleared from the session and the
 * browser is redirected to the success forward with the content id and a descending date sort.
 */
package com.zalvedex.content.forums.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.UserComment;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.UserCommentHandler;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.messagechecker.CommentData;
import com.zalvedex.util.messagechecker.InappropriateMessageChecker;
import com.zalvedex.util.messagechecker.MessageValidationException;

import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * <p>Title: RD Content</p>
 *
 * <p>Description: Post user's comments into DB
 * Redirect to Open Discussion Page</p>
 *
 */


public class DiscussionPostAction extends Action {

    /**
     * Loaded when the class initializes, so a missing bundle fails class loading; it supplies the
     * spam-check API key.
     */
    public static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("com.zalvedex.content.business.UserComment");

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
                          throws Exception {

        DynaValidatorForm forumPostForm = (DynaValidatorForm) form;
        Boolean edited = new Boolean(true);
        // 0 is passed as the default for a missing or unparsable contentId.
        int contentId = TextUtils.intValue(forumPostForm.get("contentId"), 0);
         ContentHandler contentHandler = ContentHandler.getInstance();
        Content content = contentHandler.getContent(contentId);
        // The loaded content is exposed to the view as the content request attribute.
        request.setAttribute("content", content);
        UserCommentHandler userCommentHandler = UserCommentHandler.getInstance();
        UserComment comment = populatePost(forumPostForm, request, edited);

		if (comment != null) {
			// Session flag under eventCommentPosted, set whenever a comment was built.
			request.getSession().setAttribute("eventCommentPosted", "1");
		}
		

		List badWords = userCommentHandler.getBadWordList();
		// check for inappropriate message
		if (isInappropriateMessage(request, badWords, comment)) {
			// A flagged comment is still saved below; only its edited flag changes.
			comment.setEdited(false);
		} else {
			// check for spam
			if (isSpamMessage(request, comment)) {
				comment.setEdited(false);
			}
		}
		
		userCommentHandler.addRdComComment(comment);

		ActionForward forward = mapping.findForward("success");
		ActionForward newForward = new ActionForward();
		// The redirect reuses the raw contentId string from the form rather than the parsed int.
		String strContentId = (String) forumPostForm.get("contentId");
		String forwardPath = forward.getPath() +
								"?contentId=" + strContentId +
								"&sort=DateDescending";
		newForward.setPath(forwardPath);
		// A redirect rather than a forward, so reloading the resulting page does not resubmit the
		// post.
		newForward.setRedirect(true);

		//clear form bean
		request.getSession().setAttribute("forumPostForm", null);
        return newForward;
    }

    /**
    *
    * Method to populate UserComment object from the User Comments form (article commenting)
    **/

   private UserComment populatePost(DynaValidatorForm forumPostForm,
                                    HttpServletRequest request, boolean edited)
             throws ProfileException {
         // Site id 2, a null email and zero votes are fixed for every comment; the create date is
         // the server time at posting.
         int contentId = TextUtils.intValue(forumPostForm.get("contentId"), 0);
         String subject = (String) forumPostForm.get("titleText");
         String body = (String) forumPostForm.get("postBody");
         String authorName = (String) forumPostForm.get("authorName");

         // Check for XSS exploits
         InappropriateMessageChecker checker = InappropriateMessageChecker.getInstance();
         // Subject, body and author name are filtered here, before they reach the stored comment
         // and the checks in execute.
         subject = checker.checkForXSS(subject);
         body = checker.checkForXSS(body);
         authorName = checker.checkForXSS(authorName);

         UserComment userComment = new UserComment();
         userComment.setContentId(contentId);
         userComment.setSiteId(2);
         userComment.setCreateDate(new Date());
         userComment.setEmail(null);
         userComment.setAuthorName(authorName);
         userComment.setSubject(subject);
         userComment.setCommentBody(body);
         userComment.setVotes(0);

         userComment.setEdited(edited);
         return userComment;
     }

    /**
    * Return true if the message is inappropriate
    *
    * @param request
    * @param badWords
    * @param comment
    * @return
    */
   protected boolean isInappropriateMessage(HttpServletRequest request, List badWords, UserComment comment) {
  		InappropriateMessageChecker checker = InappropriateMessageChecker.getInstance();
  		// Only the comment body is the checked text; the permalink is the URI of the posting
  		// request and the author name is attached alongside. The method returns true when
  		// checkForBadWords reports at least one matching word.
  		CommentData data = new CommentData(comment.getCommentBody(),request,
				 servlet.getServletContext());
  		data.setPermaLink(request.getRequestURI());
		data.setCommentType("comment");
		data.setAuthorName(comment.getAuthorName());
		List badWordList = checker.checkForBadWords(data, badWords);
		return badWordList.size() > 0 ? true : false;
   }

    /**
     * Return true if this message is a spam
     *
     * @param request
     * @param comment
     * @return
     * @throws MessageValidationException
     */
    protected boolean isSpamMessage(HttpServletRequest request, UserComment comment) throws MessageValidationException {
   		
    	InappropriateMessageChecker checker = InappropriateMessageChecker.getInstance();
   		CommentData data = new CommentData(comment.getCommentBody(),request,
  				 servlet.getServletContext());
   		data.setPermaLink(request.getRequestURI());
 		data.setCommentType("comment");
 		data.setAuthorName(comment.getAuthorName());
 		// The API key is read from the UserComment bundle under akismet.api.key, and the checker's
 		// verdict is returned unchanged.
 		return checker.checkForSpam(data, RESOURCE_BUNDLE.getString("akismet.api.key"));
    }   
   
}
