package com.zalvedex.rd.submission.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.rd.submission.form.FriendForm;

import java.util.Hashtable;
import java.util.Map;

/**
 * Emails an article to a friend.
 */
public class SubmitEmailThisArticle extends SubmitEmailThisContent {

	/**
	 * Retrieves the email parameters from the form input.
	 */
	@Override
	protected Map<String, String> getEmailParameters(FriendForm form) throws Exception {
		// The content id must be non-null and resolve to content. Otherwise this throws, whereas
		// the subject falls back to a default title.
		Map<String, String> params = new Hashtable<String, String>(4);

		params.put("recipientName", form.getRecipientName());
		params.put("senderName", form.getFirstName());
		params.put("contentUrl", form.getArticleURL());
		ContentHandler cHandler = ContentHandler.getInstance();
		Content content = cHandler.getContent(form.getContentId().intValue());
		params.put("contentTitle", content.getTitleText());
		params.put("comment", form.getSubmission());

		return params;
	}

	/**
	 * Returns the email template id used for articles.
	 */
	@Override
	protected int getEmailTemplateId() {
		return 1082;
	}

	/**
	 * Builds the subject from the sender's name and the article title.
	 */
	@Override
	protected String getEmailSubject(FriendForm form) {

		// Any failure in the lookup, including a null content id, gives "an Article" as the title.
		String contentTitle;
		ContentHandler cHandler = ContentHandler.getInstance();
		try {
			Content content = cHandler.getContent(form.getContentId().intValue());
			contentTitle = content.getTitleText();
		} catch (Exception ex) {
			contentTitle = "an Article";
		}
		StringBuffer subject = new StringBuffer().append(form.getFirstName()).append(" Sent You ").append(contentTitle).append(" From RD.com");

		return subject.toString();
	}
}
