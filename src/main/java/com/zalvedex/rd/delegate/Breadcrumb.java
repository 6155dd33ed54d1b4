/*
 * Builds the trail of categories for a content item, or for a category, within one site, and picks
 * a navigation category from that trail. build asks ContentCategoryHandler for the default
 * hierarchy and stores it in the same order, with the home category at index 0. The navigation
 * category is the entry latest in the list whose slotted templates are non-empty. getChannel,
 * getNavs, getNavigationCategoryId and getParent all read that choice.
 */
package com.zalvedex.rd.delegate;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.dao.ContentManagerException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Breadcrumb implements Serializable {
    private Content content;
    private List<ContentCategory> categories = new ArrayList<>();
    /**
     * Stays null when no category in the trail has non-empty slotted templates.
     */
    private ContentCategory navigationCategory;

    public Breadcrumb(Content content, int siteId) throws ContentManagerException {
        this.content = content;
        ContentCategory defaultContentCategory = ContentCategoryHandler.getInstance().getDefaultContentCategory(content, siteId);
        build(defaultContentCategory, siteId);
    }

    public Breadcrumb(ContentCategory contentCategory, int siteId) throws ContentManagerException {
        build(contentCategory, siteId);
    }

    /**
     * Throws IndexOutOfBoundsException if build stored no categories.
     */
    public ContentCategory getHome() {
        return this.categories.get(0);
    }

    public ContentCategory getChannel() {
        // A trail of one entry is only home, so no channel is reported even when
        // navigationCategory is set; with more entries the result can still be null.
        if (this.categories.size() > 1) {
            return this.navigationCategory;
        }

        return null;
    }

    public Content getContent() {
        return this.content;
    }

    public List<ContentCategory> getCategories() {
        return this.categories;
    }

    public ContentCategory getCategory(int index) {
        return this.categories.size() > index ? this.categories.get(index) : null;
    }

    public ContentCategory getCategoryByType(int contentCategoryType) {
        // Starting at 1 means home is never matched, and the first match in trail order wins.
        for (int i = 1; this.categories != null && i < this.categories.size(); i++) {
            ContentCategory contentCategory = this.categories.get(i);
            if (contentCategory.getType().getContentCategoryTypeId() == contentCategoryType) {
                return contentCategory;
            }
        }

        return null;
    }

    public ContentCategory getTopChannel() {
        return getCategoryByType(1);
    }

    public ContentCategory getSubChannel() {
        return getCategoryByType(10);
    }

    public ContentCategory getTopic() {
        return getCategoryByType(9);
    }


    public void setContent(Content content) {
        this.content = content;
    }

    public Map getNavs() {
        return this.navigationCategory.getSlotedTemplates();
    }

    public int getNavigationCategoryId() {
        return this.navigationCategory.getContentCategoryId();
    }

    public ContentCategory getParent() {
        int indexOfNavCategory = 0;
        for (int i = 0; i < this.categories.size(); i++) {
            ContentCategory category = this.categories.get(i);

            // Compares by id. If the navigation category is home or is not found, the index stays
            // 0 and null is returned; a null navigationCategory throws NullPointerException here.
            if (category.getContentCategoryId() == this.navigationCategory.getContentCategoryId()) {
                indexOfNavCategory = i;
                break;
            }
        }

        if (indexOfNavCategory > 0) {
            try {
                return this.categories.get(indexOfNavCategory - 1);
            } catch (Throwable t) {
                return null;
            }
        }

        return null;
    }

    private void build(ContentCategory category, int siteId) throws ContentManagerException {
        ContentCategory currentCategory = category;
        List categoryHierarchy = ContentCategoryHandler.getInstance().getDefaultContentCategoryHierarchy(category, siteId);

        // Walking backwards and inserting at index 0 keeps the hierarchy's order: [A, B, C] grows
        // as [C], [B, C], [A, B, C], so the first category with templates met here is the latest
        // one in the list.
        for (int i = categoryHierarchy.size() - 1; i >= 0; i--) {
            currentCategory = (ContentCategory)categoryHierarchy.get(i);

            this.categories.add(0, currentCategory);

            if ((this.navigationCategory == null) && (currentCategory.getSlotedTemplates() != null) && (!currentCategory.getSlotedTemplates().isEmpty())) {
                this.navigationCategory = currentCategory;
            }
        }

        // With an empty hierarchy, currentCategory is still the argument, so it can become the
        // navigation category while categories stays empty.
        if ((this.navigationCategory == null) && (currentCategory.getSlotedTemplates() != null) && (!currentCategory.getSlotedTemplates().isEmpty())) {
            this.navigationCategory = currentCategory;
        }
    }
}
