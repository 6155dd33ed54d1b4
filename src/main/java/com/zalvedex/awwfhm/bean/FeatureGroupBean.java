/*
 * Names a group of features within a content category and holds the FeatureBean array that belongs
 * to it. The constructor sets the category id, group id and name to "", while the description and
 * the features list start null.
 */
package com.zalvedex.awwfhm.bean;

/**
 * <code>FeatureGroupBean</code> provides access to the information about
 * feature groups.
 */

public class FeatureGroupBean extends BaseBean {
    private String contentCategoryId;
    /**
     * MainAction uses this String as the request attribute name for the group. Each group loaded
     * for one page therefore needs a distinct id, or a later group replaces an earlier one.
     */
    private String featureGroupId;
    private String featureGroupName;
    private String featureGroupDescription;
    /**
     * Null until setFeaturesList is called. The setter and getter pass the caller's array through
     * without copying it.
     */
    private FeatureBean[] featuresList;

    public FeatureGroupBean() {
        super();

        setContentCategoryId("");
        setFeatureGroupId("");
        setFeatureGroupName("");
    }

    public String getContentCategoryId() {
        return contentCategoryId;
    }

    public void setContentCategoryId(String inContentCategoryId) {
        this.contentCategoryId = inContentCategoryId;
    }

    public String getFeatureGroupId() {
        return featureGroupId;
    }

	public void setFeatureGroupId(String inFeatureGroupId) {
		this.featureGroupId = inFeatureGroupId;
	}
	
    public String getFeatureGroupName() {
        return featureGroupName;
    }

    public void setFeatureGroupName(String inFeatureGroupName) {
        this.featureGroupName = inFeatureGroupName;
    }

	/**
	 * Accessor for the member variable
	 *
	 * @return
	 */
	public String getFeatureGroupDescription() {
		return featureGroupDescription;
	}
	
	/**
	 * Sets the value for the member variable
	 *
	 * @param inFeatureGroupDescription
	 */
	public void setFeatureGroupDescription(String inFeatureGroupDescription) {
		featureGroupDescription = inFeatureGroupDescription;
	}

    public FeatureBean[] getFeaturesList() {
        return featuresList;
    }

    public void setFeaturesList(FeatureBean[] inFeaturesList) {
        this.featuresList = inFeaturesList;
    }

}
