package com.zalvedex.customerservice.bean;

import com.zalvedex.bean.BaseBean;

/**
 * The account an account look-up found, with the message of the look-up.
 */
public class AccountResponseBean extends BaseBean {
	private AccountBean account;
	/**
	 * message is kept independently of account; account is null until set.
	 */
	private String message;

	public AccountBean getAccount() {
		return account;
	}

	public void setAccount(AccountBean account) {
		this.account = account;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
