package com.zalvedex.awwfhm.bean;

/**
 * A display template: the page (url) a feature or popup is shown with.
 */
public class DisplayTemplateBean extends BaseBean {
	/**
	 * Integer, so the id stays null until set. The url is the page the feature or popup is shown
	 * with.
	 */
	private Integer templateId;
	private String templateUrl;

	public Integer getTemplateId() {
		return templateId;
	}

	public void setTemplateId(Integer templateId) {
		this.templateId = templateId;
	}

	public String getTemplateUrl() {
		return templateUrl;
	}

	public void setTemplateUrl(String templateUrl) {
		this.templateUrl = templateUrl;
	}

}
