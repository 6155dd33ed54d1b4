package com.zalvedex.awwfhm.manager;

import com.zalvedex.awwfhm.bean.ContentCategoryBean;
import com.zalvedex.awwfhm.bean.DisplayTemplateBean;
import com.zalvedex.awwfhm.bean.FeatureGroupBean;
import com.zalvedex.dao.QueryException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Rows are positional: id in column 0, then name in column 3 for category queries and column 1 for
 * child queries, so indexes must track each attributes list.
 */
public class ContentCategoryManager extends BaseManager {

	private static final String BUNDLE_NAME = "com.zalvedex.awwfhm.manager.ContentCategoryManager";
	private static final String GET_CONTENT_CATEGORY_INFO_QUERY = "selectContentCategoryInfo";
	private static final String GET_ALL_CONTENT_CATEGORIES_QUERY = "selectAllContentCategories";
	private static final String GET_CHILD_CATEGORIES_QUERY = "selectChildCategoriesByParentCategoryId";
	private static final String CONTENT_CATEGORY_ATTRIBUTES_LIST = "contentCategoryAttributesList";
	private static final String CHILD_CATEGORY_ATTRIBUTES_LIST = "childCategoryAttributesList";
	
	/**
	 * Returns the content categories for a site id
	 * 
	 * @param siteId
	 *            The parameter to be used to getSiteId() of site bean.
	 * 
	 * @param issueId
	 *            The parameter to be used to getIssueId() of issue bean.
	 * 
	 * @return Array of content category beans.
	 */
	public ContentCategoryBean[] getAllContentCategoriesForSite(int siteId, int issueId) {
		// issueId is not part of this query; it is only passed on to the feature group lookup for
		// each category.
		ArrayList contentCategoryList = new ArrayList();
		Collection results = null;
		Object[] params = { new Integer(siteId) };

		try {
			results = executeQuery(GET_ALL_CONTENT_CATEGORIES_QUERY, 0, params, CONTENT_CATEGORY_ATTRIBUTES_LIST);

		} catch (QueryException qex) {
			log(LoggerImpl.SEVERE, this.getClass().getName(), "getAllContentCategoriesForSite(int)", qex);
		}

		if (results == null) {
			
			return new ContentCategoryBean[0];
		
		} else {
			
			Iterator iterator = results.iterator();
			FeatureGroupManager featureGroupManager = new FeatureGroupManager();

			while (iterator.hasNext()) {
				ContentCategoryBean contentCategory = new ContentCategoryBean();
				ArrayList contentCategoryValues = (ArrayList) iterator.next();

				// The numeric id is stored as a string and converted back to an Integer below when
				// looking up child categories.
				contentCategory.setContentCategoryId(((Integer) contentCategoryValues.get(0)).intValue() + "");
				contentCategory.setContentCategoryName((String) contentCategoryValues.get(3));
				// Column 1 is passed with the category id to pick the feature groups; the trailing
				// false is forwarded as given.
				FeatureGroupBean[] featuresGroups = featureGroupManager.getFeatureGroupsForCategory(
						((Integer) contentCategoryValues.get(1)), ((Integer) contentCategoryValues.get(0)), issueId, false);
				
				// Each category triggers its own child query, and each child its own content
				// query, so the number of queries grows with the category tree.
				contentCategory.setChildCategories(getChildCategories(siteId, new Integer(contentCategory.getContentCategoryId())));
				contentCategory.setFeatureGroups(featuresGroups);
				contentCategoryList.add(contentCategory);
			}
		}

		return (ContentCategoryBean[]) contentCategoryList.toArray(new ContentCategoryBean[0]);
	}

	/**
	 * Returns the content category information for a site id and content category id
	 * 
	 * @param siteId
	 *            The parameter to be used to getSiteId() of site bean.
	 * 
	 * @param contentCategoryId
	 *            The parameter to be used to getContentCategoryId() of content category bean.
	 * 
	 * @return A content cagetory bean instance.
	 *        null if no content category found for site / category id.
	 */
	public ContentCategoryBean getContentCategoryInfo(int siteId, int contentCategoryId) {
		ContentCategoryBean contentCategory = null;
		Collection results = null;
		Object[] params = { new Integer(siteId), new Integer(contentCategoryId) };

		try {
			results = executeQuery(GET_CONTENT_CATEGORY_INFO_QUERY, 0, params, CONTENT_CATEGORY_ATTRIBUTES_LIST);

		} catch (QueryException qex) {
			log(LoggerImpl.SEVERE, this.getClass().getName(), "getContentCategoryInfo(int)", qex);
		}

		// Null is returned both when the query fails and, below, when no row matches.
		if (results == null) {
			
			return null;
		}
		
		Iterator iterator = results.iterator();

		// Only the first row is used; any further rows are ignored.
		if (iterator.hasNext()) {
			contentCategory = new ContentCategoryBean();
			ArrayList contentCategoryValues = (ArrayList) iterator.next();

			contentCategory.setContentCategoryId(((Integer) contentCategoryValues.get(0)).intValue() + "");
			contentCategory.setContentCategoryName((String) contentCategoryValues.get(3));

			DisplayTemplateManager displayTemplateManager = new DisplayTemplateManager();
			// Column 5 holds the display template id, resolved through a separate manager.
			DisplayTemplateBean displayTemplate = displayTemplateManager.getDisplayTemplateInfo((Integer) contentCategoryValues.get(5));
			contentCategory.setDisplayTemplateId(displayTemplate);
		}

		return contentCategory;
	}

	/**
	 * Returns a collection of child categories for a parent category
	 * 
	 * @param siteId
	 *            The site id.
	 * 
	 * @param parentCategoryId
	 *            The content category id of the parent category. 
	 * 
	 * @return Collection of child category.
	 */
	public Collection getChildCategories(int siteId, int parentCategoryId) {
		// A LinkedHashSet keeps the query's row order while dropping children that the bean's
		// equality treats as duplicates.
		Collection childCategories = new LinkedHashSet();
		Collection results = null;
		ContentManager contentManager = new ContentManager();
		Object[] params = { new Integer(siteId), new Integer(parentCategoryId) };

		try {
			results = executeQuery(GET_CHILD_CATEGORIES_QUERY, 0, params, CHILD_CATEGORY_ATTRIBUTES_LIST);

		} catch (QueryException qex) {
			log(LoggerImpl.SEVERE, this.getClass().getName(), "getChildCategories(int,int)", qex);
		}

		// A failed query yields an empty collection here instead of null.
		if (results != null) {
			
			Iterator iterator = results.iterator();
			FeatureGroupManager featureGroupManager = new FeatureGroupManager();

			while (iterator.hasNext()) {
				ContentCategoryBean contentCategory = new ContentCategoryBean();
				ArrayList contentCategoryValues = (ArrayList) iterator.next();

				contentCategory.setContentCategoryId(((Integer) contentCategoryValues.get(0)).intValue() + "");
				contentCategory.setContentCategoryName((String) contentCategoryValues.get(1));
				contentCategory.setDisplayOrder((Integer) contentCategoryValues.get(2));
				
				contentCategory.setContentItems(contentManager.getContent(siteId, new Integer(contentCategory.getContentCategoryId())));
				childCategories.add(contentCategory);
			}
		}

		return childCategories;
	}

	/**
	 * Gets the name of the properties file which contains the properties associated
	 * with this bean.
	 *
	 * @return	A string that represents the properties file.
	 */
	@Override
	protected String getConfig() {

		return BUNDLE_NAME;
	}
}
