package com.zalvedex.content.dao;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.List;

import net.sf.hibernate.HibernateException;

/**
 * Database access to content categories (rda_content.content_category).
 */
public class ContentCategoryManager {

    /** The category with that id, or null. */
    public ContentCategory getContentCategory(int contentCategoryId) throws ContentManagerException {
        try {
            return (ContentCategory) HibernateUtil.getSession().get(ContentCategory.class, new Integer(contentCategoryId));
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    /** The active sub categories of a category, by name. */
    public List getContentCategoriesForParent(int parentCategoryId) throws ContentManagerException {
        // This follows the parentCategories association. Inactive children are left out. The
        // paging values 0, 0 return all rows.
        return ContentManager.find("select cc from ContentCategory cc join cc.parentCategories p where p.contentCategoryId = ?"
                + " and cc.active = 'Y' order by cc.name", new Object[] {new Integer(parentCategoryId)}, 0, 0);
    }
}
