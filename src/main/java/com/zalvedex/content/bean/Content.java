/*
 * Holds one content item and everything hung from it as a serializable bean, mostly plain
 * properties stored by reference. Identity rests only on contentId: equals and hashCode ignore
 * every other field, so sets and maps of Content treat items with the same id as one. The indexed
 * getGrades reads straight from the grades list.
 */
package com.zalvedex.content.bean;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An item of content (article, slideshow, video, map area, poll...) stored in rda_content.content;
 * its type is contentTypeId and its categories, bodies and media hang from it.
 */
public class Content implements java.io.Serializable {

    /**
     * A primitive; 0 until set. Because equality uses only this id, every unsaved item with id 0
     * counts as equal to every other.
     */
    private int contentId;
    /**
     * Boxed, so an unset type reads as null. Unboxing it into an int throws NullPointerException.
     */
    private Integer contentTypeId;
    private int siteId;
    /**
     * siteId and modifiedSiteId are set separately. Both read 0 until set.
     */
    private int modifiedSiteId;
    private String titleText;
    private String browserTitleText;
    private String teaserText;
    private String byLine;
    private String urlName;
    private String keywordsList;
    /**
     * Primitive flags start false until set.
     */
    private boolean active;
    private boolean commentEnabled;
    private boolean external;
    private Date publishedDate;
    private Date createDate;
    private String sourceIssue;
    /**
     * The single adKeyword string, keywordsList and uploadedAdKeywords are three independent
     * fields. Setting one never updates the others.
     */
    private String adKeyword;
    /**
     * Held apart from contentCategories. Nothing here requires that this category also be in that
     * set.
     */
    private ContentCategory mainContentCategory;
    /**
     * The raw collections stay null until set and are returned as the same objects. A caller
     * iterating them must handle null.
     */
    private Set contentCategories;
    private Set<DefaultContentCategory> defaultContentCategories;
    /**
     * A List, unlike the Sets around it, so the bodies keep the order in which they were stored.
     */
    private List contentBodies;
    private Set contentMedia;
    private Set modules;
    private Source source;
    private Set<AdKeyword> uploadedAdKeywords;
    private Set<SiteDisplayTemplate> siteDisplayTemplates;
    /**
     * The default template is held apart from siteDisplayTemplates. Neither is derived from the
     * other.
     */
    private DisplayTemplate defaultDisplayTemplate;
    private Set bundles;
    private List breadcrumbUrlPath;
    /**
     * Typed as List<Grade> so that getGrades(int) can index into it.
     */
    private List<Grade> grades;

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public Integer getContentTypeId() {
        return contentTypeId;
    }

    public void setContentTypeId(Integer contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getModifiedSiteId() {
        return modifiedSiteId;
    }

    public void setModifiedSiteId(int modifiedSiteId) {
        this.modifiedSiteId = modifiedSiteId;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getBrowserTitleText() {
        return browserTitleText;
    }

    public void setBrowserTitleText(String browserTitleText) {
        this.browserTitleText = browserTitleText;
    }

    public String getTeaserText() {
        return teaserText;
    }

    public void setTeaserText(String teaserText) {
        this.teaserText = teaserText;
    }

    public String getByLine() {
        return byLine;
    }

    public void setByLine(String byLine) {
        this.byLine = byLine;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    /**
     * Uses a "get" prefix for a boolean, which JavaBeans also accepts. The property is named
     * "active".
     */
    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public void setCommentEnabled(boolean commentEnabled) {
        this.commentEnabled = commentEnabled;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public Date getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(Date publishedDate) {
        this.publishedDate = publishedDate;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getSourceIssue() {
        return sourceIssue;
    }

    public void setSourceIssue(String sourceIssue) {
        this.sourceIssue = sourceIssue;
    }

    public String getAdKeyword() {
        return adKeyword;
    }

    public void setAdKeyword(String adKeyword) {
        this.adKeyword = adKeyword;
    }

    public ContentCategory getMainContentCategory() {
        return mainContentCategory;
    }

    public void setMainContentCategory(ContentCategory mainContentCategory) {
        this.mainContentCategory = mainContentCategory;
    }

    public Set getContentCategories() {
        return contentCategories;
    }

    public void setContentCategories(Set contentCategories) {
        this.contentCategories = contentCategories;
    }

    public Set<DefaultContentCategory> getDefaultContentCategories() {
        return defaultContentCategories;
    }

    public void setDefaultContentCategories(Set<DefaultContentCategory> defaultContentCategories) {
        this.defaultContentCategories = defaultContentCategories;
    }

    public List getContentBodies() {
        return contentBodies;
    }

    public void setContentBodies(List contentBodies) {
        this.contentBodies = contentBodies;
    }

    public Set getContentMedia() {
        return contentMedia;
    }

    public void setContentMedia(Set contentMedia) {
        this.contentMedia = contentMedia;
    }

    public Set getModules() {
        return modules;
    }

    public void setModules(Set modules) {
        this.modules = modules;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public Set<AdKeyword> getUploadedAdKeywords() {
        return uploadedAdKeywords;
    }

    public void setUploadedAdKeywords(Set<AdKeyword> uploadedAdKeywords) {
        this.uploadedAdKeywords = uploadedAdKeywords;
    }

    public Set<SiteDisplayTemplate> getSiteDisplayTemplates() {
        return siteDisplayTemplates;
    }

    public void setSiteDisplayTemplates(Set<SiteDisplayTemplate> siteDisplayTemplates) {
        this.siteDisplayTemplates = siteDisplayTemplates;
    }

    public DisplayTemplate getDefaultDisplayTemplate() {
        return defaultDisplayTemplate;
    }

    public void setDefaultDisplayTemplate(DisplayTemplate defaultDisplayTemplate) {
        this.defaultDisplayTemplate = defaultDisplayTemplate;
    }

    public Set getBundles() {
        return bundles;
    }

    public void setBundles(Set bundles) {
        this.bundles = bundles;
    }

    public List getBreadcrumbUrlPath() {
        return breadcrumbUrlPath;
    }

    public void setBreadcrumbUrlPath(List breadcrumbUrlPath) {
        this.breadcrumbUrlPath = breadcrumbUrlPath;
    }

    public List<Grade> getGrades() {
        return grades;
    }

    public void setGrades(List<Grade> grades) {
        this.grades = grades;
    }

    /** The grade at the given index of the grades added by ContentHandler.addGradesToContent. */
    public Grade getGrades(int index) {
        // Throws NullPointerException when no grades list is set, and IndexOutOfBoundsException
        // when the index is below 0 or not less than the size; for example, index 2 fails on a
        // list of 2.
        return grades.get(index);
    }

    public boolean equals(Object o) {
        // A null argument fails instanceof and gives false. A subclass instance with the same id
        // compares equal.
        return o instanceof Content && ((Content) o).getContentId() == contentId;
    }

    public int hashCode() {
        // Returns the id itself, which keeps hashing consistent with equals. Two items with id 7
        // both hash to 7.
        return contentId;
    }


    /**
     * A plain string held as given. It is not built from uploadedAdKeywords.
     */
    public String getKeywordsList() {
        return keywordsList;
    }

    public void setKeywordsList(String keywordsList) {
        this.keywordsList = keywordsList;
    }
}
