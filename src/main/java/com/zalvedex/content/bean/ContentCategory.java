/*
 * Holds one content category row from rda_content.content_category together with its type,
 * parents, friendly urls, slotted templates, feature groups and numbered properties. Its identity
 * is the numeric id alone. It also derives a few views from those collections: feature groups
 * sorted by slot, a single parent category, and two yes/no flags read from the properties map.
 */
package com.zalvedex.content.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A category (channel, subchannel, topic...) of content in rda_content.content_category.
 */
public class ContentCategory implements java.io.Serializable {

    /**
     * Sole input to equals and hashCode, so two categories that both still hold the default 0
     * count as equal.
     */
    private int contentCategoryId;
    private String name;
    private String description;
    private String browserTitle;
    private String urlName;
    private String action;
    private int siteId;
    private boolean active;
    private ContentCategoryType type;
    /**
     * getParentCategory returns the first element this set's iterator yields, so which parent is
     * the default depends on the set's iteration order.
     */
    private Set parentCategories;
    private Set friendlyUrls;
    private Map slotedTemplates;
    /**
     * Only the values are used; getOrderedFeatureGroups casts each one to FeatureGroup, so any
     * other value type fails there with a ClassCastException.
     */
    private Map featureGroups;
    /**
     * Read with Integer keys 1 and 2; a value counts as set only when it is exactly "Y".
     */
    private Map<Integer, String> properties;

    public int getContentCategoryId() {
        return contentCategoryId;
    }

    public void setContentCategoryId(int contentCategoryId) {
        this.contentCategoryId = contentCategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBrowserTitle() {
        return browserTitle;
    }

    public void setBrowserTitle(String browserTitle) {
        this.browserTitle = browserTitle;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public ContentCategoryType getType() {
        return type;
    }

    public void setType(ContentCategoryType type) {
        this.type = type;
    }

    public Set getParentCategories() {
        return parentCategories;
    }

    public void setParentCategories(Set parentCategories) {
        this.parentCategories = parentCategories;
    }

    public Set getFriendlyUrls() {
        return friendlyUrls;
    }

    public void setFriendlyUrls(Set friendlyUrls) {
        this.friendlyUrls = friendlyUrls;
    }

    public Map getSlotedTemplates() {
        return slotedTemplates;
    }

    public void setSlotedTemplates(Map slotedTemplates) {
        this.slotedTemplates = slotedTemplates;
    }

    public Map getFeatureGroups() {
        return featureGroups;
    }

    public void setFeatureGroups(Map featureGroups) {
        this.featureGroups = featureGroups;
    }

    public Map<Integer, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<Integer, String> properties) {
        this.properties = properties;
    }

    /** The feature groups of the category, ordered by slot. */
    public List getOrderedFeatureGroups() {
        // Copies into a fresh list so sorting never reorders the map itself; a null map gives an
        // empty list.
        List ordered = new ArrayList();
        if (featureGroups != null) {
            ordered.addAll(featureGroups.values());
        }
        // A null slot is compared as "", so groups without a slot sort first; slots compare as
        // text, so "10" comes before "9". Collections.sort is stable, so groups with equal slots
        // keep the map's iteration order.
        Collections.sort(ordered, new Comparator() {
            public int compare(Object a, Object b) {
                String slotA = ((FeatureGroup) a).getSlot();
                String slotB = ((FeatureGroup) b).getSlot();
                return (slotA == null ? "" : slotA).compareTo(slotB == null ? "" : slotB);
            }
        });
        return ordered;
    }

    /** The default parent of the category (content_category_hierarchy), or null. */
    public ContentCategory getParentCategory() {
        // Both a null set and an empty set give null.
        return parentCategories == null || parentCategories.isEmpty() ? null
                : (ContentCategory) parentCategories.iterator().next();
    }

    /** Property 1 of a category: "Y" when it is editorial. */
    public boolean isPropertyEditorial() {
        // Example: properties {1="Y", 2="N"} make this true and isPropertyDisplay false; "y" or a
        // missing key gives false.
        return properties != null && "Y".equals(properties.get(new Integer(1)));
    }

    /** Property 2 of a category: "Y" when it is displayed. */
    public boolean isPropertyDisplay() {
        return properties != null && "Y".equals(properties.get(new Integer(2)));
    }

    public boolean equals(Object o) {
        // Compares ids only; name, site and all other fields are ignored.
        return o instanceof ContentCategory && ((ContentCategory) o).getContentCategoryId() == contentCategoryId;
    }

    public int hashCode() {
        // Returns the id itself, which stays consistent with equals.
        return contentCategoryId;
    }

}
