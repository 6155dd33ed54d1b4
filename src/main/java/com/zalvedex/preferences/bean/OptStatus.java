package com.zalvedex.preferences.bean;

/**
 * An opt status: 1 undefined, 2 prefers, 3 does not prefer, 4 never (opt_status).
 */
public class OptStatus implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * UserPreferenceFormTool compares statuses by this id, never by name.
	 */
	private int optStatusId;
	private String name;

	public int getOptStatusId() {
		return optStatusId;
	}

	public void setOptStatusId(int optStatusId) {
		this.optStatusId = optStatusId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
