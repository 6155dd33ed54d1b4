/*
 * Holds one scheduled joke: its content id, its scheduled date and its body text. The handler
 * fills one per row, and the feed reads the id and body.
 */
package com.zalvedex.util.yesmailjokeofday.bean;

import java.util.Date;

public class YesMailJokeOfTheDay {

	private Date joke_date;
	private int content_id;
	private String content_body;
	
	public int getContent_Id() {
		return content_id;
	}
	public void setContent_Id(int content_id) {
		this.content_id = content_id;
	}
	public String getContentBody() {
		return content_body;
	}
	public void setContentBody(String content_body) {
		this.content_body = content_body;
	}
	public Date getJokeDate() {
		return joke_date;
	}
	public void setJokeDate(Date joke_date) {
		this.joke_date = joke_date;
	}
}
