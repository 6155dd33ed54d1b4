/*
 * Hibernate-mapped bean for a language, with its id and name; ProfileManager.getLanguage loads it
 * by id.
 */
package com.zalvedex.profile.bean;

/**
 * A language (language).
 */
public class Language implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int languageId;
	private String name;

	public int getLanguageId() {
		return languageId;
	}

	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
