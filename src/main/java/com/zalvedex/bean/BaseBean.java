package com.zalvedex.bean;

import java.io.Serializable;

/**
 * The class all beans inherit from; Serializable so that beans kept in the session can be stored
 * or replicated with it.
 */
public abstract class BaseBean implements Serializable {

	public BaseBean() {
		super();
	}
}
