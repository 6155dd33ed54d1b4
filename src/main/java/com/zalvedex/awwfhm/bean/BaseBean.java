package com.zalvedex.awwfhm.bean;

import java.io.Serializable;

/***
 * <code>BaseBean</code> exists primarily to reduce the code down to a
 * single class that all beans should inherit from.
 */ 
public abstract class BaseBean implements Serializable {

	/**
	 * Serializable lets the beans held in session attributes be stored or replicated with the
	 * session.
	 */
	public BaseBean() {
		super();
	}
}
