package com.zalvedex.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * The class all beans inherit from; Serializable so that beans kept in the session can be stored
 * or replicated with it. It holds what beans of a list share: an id, a description and when the
 * bean was made (a customer service cancel reason is one id and description; an account is stamped
 * when it is read).
 */
public abstract class BaseBean implements Serializable {
	/**
	 * An int, so it reads 0 until set; description and creationDate are null until set.
	 */
	private int id;
	private String description;
	/**
	 * Date is mutable and the getter returns the held object, so changing it changes the bean.
	 */
	private Date creationDate;

	public BaseBean() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
}
