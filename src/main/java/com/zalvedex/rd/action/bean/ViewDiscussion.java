package com.zalvedex.rd.action.bean;

import com.zalvedex.content.bean.Content;

import java.util.Date;

/**
 * Class to store the information regarding the discussions page.
 */
public class ViewDiscussion {
	
	private Content content;
	private int totalDiscussionPost;
	/**
	 * The date object is stored and returned as the same reference, without copying.
	 */
	private Date lastPostDate;//stamp 
	/**
	 * The title is kept apart from content and is set independently of it.
	 */
	private String titleText;
	
	/**
	 * @return Returns the Content.
	 */
	public Content getContent() {
		return content;
	}
	/**
	 * @param content The Content to set.
	 */
	public void setContent(Content content) {
		this.content = content;
	}
	
	/**
	 * @return Returns the total no.of post of discussion
	 */
	public int getTotalDiscussionPost() {
		return totalDiscussionPost;
	}
	/**
	 * @param totalDiscussionPost:set total no.of post of discussion
	 */
	public void setTotalDiscussionPost(int totalDiscussionPost) {
		this.totalDiscussionPost = totalDiscussionPost;
	}
	
	/**
	 * The lowercase "l" still resolves to the bean property "lastPostDate".
	 */
	public Date getlastPostDate() {
		return lastPostDate;
	}
	/**
	 * @param lastPostDate:set date of the last post of discussion
	 */
	public void setlastPostDate(Date lastPostDate) {
		this.lastPostDate = lastPostDate;
	}
	/**
	 * @return Returns the titleText
	 */
	public String getTitleText() {
		return titleText;
	}
	
	/**
	 * @param titleText:set titleText
	 */
	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}
}
