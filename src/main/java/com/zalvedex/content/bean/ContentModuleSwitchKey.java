/*
 * Composite key of a module switch, made from a content id, a site id and a module. Equality and
 * hashing look only at the module's id, not at the whole module object.
 */
package com.zalvedex.content.bean;

/**
 * Key of a module switch: the content, the module and the site.
 */
public class ContentModuleSwitchKey implements java.io.Serializable {

    private int contentId;
    /**
     * Compared only through getId(), so two different ContentModule objects with the same id give
     * equal keys.
     */
    private ContentModule contentModule;
    private int siteId;

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public ContentModule getContentModule() {
        return contentModule;
    }

    public void setContentModule(ContentModule contentModule) {
        this.contentModule = contentModule;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ContentModuleSwitchKey)) return false;
        ContentModuleSwitchKey k = (ContentModuleSwitchKey) o;
        // A null module equals only another null module; otherwise the module ids must match.
        return k.contentId == contentId && k.siteId == siteId
                && (contentModule == null ? k.contentModule == null : k.contentModule != null && contentModule.getId() == k.contentModule.getId());
    }

    public int hashCode() {
        // A null module adds 0. Example: content 1, site 2, module id 3 give 31 + 14 + 3 = 48.
        return contentId * 31 + siteId * 7 + (contentModule == null ? 0 : contentModule.getId());
    }

}
