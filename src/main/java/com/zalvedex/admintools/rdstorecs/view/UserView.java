package com.zalvedex.admintools.rdstorecs.view;

/**
 * The store CS admin tool user signed in: name, password and the fulfillment pipeline whose orders they may search.
 */
public class UserView {
	private String username;
	private String password;
	/**
	 * Limits which orders the user may search. Being an int, it reads 0 until set.
	 */
	private int pipelineId;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getPipelineId() {
		return pipelineId;
	}

	public void setPipelineId(int pipelineId) {
		this.pipelineId = pipelineId;
	}

}
