/*
 * Ties one piece of content and its display template to the issue, content category and feature
 * group it appears under, all held as int ids. The constructor sets nothing, so the ids read 0 and
 * the template and content stay null until their setters are called.
 */
package com.zalvedex.awwfhm.bean;

/**
 * <code>FeatureBean</code> provides access to the information about
 * features. Features simply tie together the information generated
 * from other parts of the system into one object.
 */

public class FeatureBean extends BaseBean {
    private int issueId;
    private int contentCategoryId;
    /**
     * Kept as an int here, while FeatureGroupBean holds its own featureGroupId as a String.
     */
    private int featureGroupId;
    private DisplayTemplateBean template;
    private ContentBean content;

    public FeatureBean() {
    }

    public int getIssueId() {
        return issueId;
    }

    public void setIssueId(int inIssueId) {
        this.issueId = inIssueId;
    }

    public int getContentCategoryId() {
        return contentCategoryId;
    }

    public void setContentCategoryId(int inContentCategoryId) {
        this.contentCategoryId = inContentCategoryId;
    }

    public int getFeatureGroupId() {
        return featureGroupId;
    }

    public void setFeatureGroupId(int inFeatureGroupId) {
        this.featureGroupId = inFeatureGroupId;
    }

    public DisplayTemplateBean getTemplate() {
        return template;
    }

    public void setTemplate(DisplayTemplateBean inTemplate) {
        this.template = inTemplate;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean inContent) {
        this.content = inContent;
    }
}
