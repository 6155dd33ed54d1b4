/*
 * Describes one content category: its id, name, display order and display template, plus the
 * feature groups, content items and child categories under it. The constructor gives id and name
 * "" and sets up an empty feature group array and an empty ArrayList of content items, so
 * addContentItem works at once. The display template and child categories start null. MainAction
 * reads this bean's template URL to choose the JSP it forwards to, and stores the bean as the
 * request's current category.
 */
package com.zalvedex.awwfhm.bean;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <code>ContentCategoryBean</code> provides access to the information about
 * content categories.
 */

public class ContentCategoryBean extends BaseBean {
    private String contentCategoryId;
    private String contentCategoryName;
    /**
     * Not set by the constructor, so it reads 0 until setDisplayOrder is called.
     */
    private int displayOrder;
    /**
     * Filled through setDisplayTemplateId. MainAction calls getDisplayTemplate().getTemplateUrl()
     * on the category it loads, so that category needs this set.
     */
    private DisplayTemplateBean displayTemplate;
    private FeatureGroupBean[] featureGroups;
    /**
     * Starts as an empty ArrayList. A collection passed to setContentItems replaces it and must
     * accept add, since addContentItem appends to whatever is held.
     */
    private Collection contentItems;
    /**
     * Left null by the constructor; setChildCategories must supply a collection before
     * addChildCategory can be used.
     */
    private Collection childCategories;

    /**
     * Constructor
     */
    public ContentCategoryBean() {
        super();
        
        setContentCategoryId("");
        setContentCategoryName("");
        setFeatureGroups(new FeatureGroupBean[0]);
        setContentItems(new ArrayList());
    }

    /**
     * Accessor for the member variable
     */
    public int getDisplayOrder() {
        return displayOrder;
    }

    /**
     * sets the value of the member variable
     */
    public void setDisplayOrder(int inDisplayOrder) {
        displayOrder = inDisplayOrder;
    }

    public String getContentCategoryId() {
        return contentCategoryId;
    }

    public void setContentCategoryId(String inContentCategoryId) {
        this.contentCategoryId = inContentCategoryId;
    }

    public String getContentCategoryName() {
        return contentCategoryName;
    }

    public void setContentCategoryName(String inContentCategoryName) {
        this.contentCategoryName = inContentCategoryName;
    }

    /**
     * Accessor for the member variable
     */
    public DisplayTemplateBean getDisplayTemplate() {
        return displayTemplate;
    }

    /**
     * sets the value of the member variable
     */
    public void setDisplayTemplateId(DisplayTemplateBean inDisplayTemplate) {
        displayTemplate = inDisplayTemplate;
    }

    /**
     * Accessor for the member variable
     */
    public FeatureGroupBean[] getFeatureGroups() {
        return featureGroups;
    }

    /**
     * sets the value of the member variable
     */
    public void setFeatureGroups(FeatureGroupBean[] inFeatureGroups) {
        featureGroups = inFeatureGroups;
    }

    public Collection getContentItems() {
        return contentItems;
    }

    public void setContentItems(Collection inContentItems) {
        this.contentItems = inContentItems;
    }

    public void addContentItem(ContentBean inContentItem) {
        this.contentItems.add(inContentItem);
    }

    public Collection getChildCategories() {
        return childCategories;
    }

    public void setChildCategories(Collection inChildCategories) {
        this.childCategories = inChildCategories;
    }

    public void addChildCategory(ContentBean inChildCategory) {
        // On a fresh bean childCategories is still null, so this throws NullPointerException
        // unless setChildCategories ran first.
        this.childCategories.add(inChildCategory);
    }
}
