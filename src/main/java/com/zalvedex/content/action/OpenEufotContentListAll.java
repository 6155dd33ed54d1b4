/*
 * Restricts both the page query and the total count to active contents of the given types whose
 * main category id is 425, and, when a category id is passed, to contents linked to that category.
 * getPageList pages a Criteria ordered newest published first, while getCount counts the same rows
 * in HQL.
 */
package com.zalvedex.content.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.Arrays;
import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.expression.Expression;
import net.sf.hibernate.expression.Order;

/**
 * EUFOT content list: only active contents whose main content category
 * is 425, optionally narrowed to the requested category.
 */
public class OpenEufotContentListAll extends OpenContentListAll {

  protected List getPageList(
  	List<Integer> contentTypeIds, 
  	int siteId, 
  	String categoryId, 
  	int pageSize, 
  	int pageNo) throws HibernateException {
    Session session = HibernateUtil.getSession();
    boolean requestCategory = false;
    if (categoryId != null) {
      requestCategory = true;
    }
    // A one-element list lets both branches filter the main category with Expression.in.
    List<Integer> mainCategoryIds = Arrays.asList(new Integer[] {425}); 
    Criteria criterias = session.createCriteria(Content.class);

    criterias.add(Expression.eq("active", true));
    criterias.addOrder(Order.desc("publishedDate"));
    criterias.add(
    	Expression.in("contentTypeId", contentTypeIds));
    if (requestCategory) {
      // Hibernate replaces {alias} with the Content table alias. Integer.parseInt throws
      // NumberFormatException for a non-numeric categoryId, so only an integer reaches the SQL
      // text.
      StringBuffer sqlSnippet = 
      	new StringBuffer(
      		"{alias}.content_id IN (SELECT content_id FROM content_to_content_category "
      			+ "WHERE content_category_id = " + Integer.parseInt(categoryId) + ")");
      criterias.add(
        Expression.and(
          Expression.in("mainContentCategory.contentCategoryId", mainCategoryIds), 
            Expression.sql(sqlSnippet.toString()))); 
    } else {
      criterias.add(
        Expression.in("mainContentCategory.contentCategoryId", mainCategoryIds));
    }
    criterias.setMaxResults(pageSize);
    // Pages are 1-based: pageNo 3 with pageSize 10 skips 20 rows and returns rows 21 to 30.
    criterias.setFirstResult((pageNo - 1) * pageSize);
    return criterias.list();
  }

  protected int getCount(
  	List<Integer> contentTypeIds, 
  	String categoryId, 
  	int siteId) throws HibernateException {
    // the same contents as getPageList
    Query query = HibernateUtil.getSession().createQuery(
    	"select count(distinct c.contentId) from Content c"
    		+ (categoryId != null ? " join c.contentCategories cat where cat.contentCategoryId = :cat and" : " where")
    		+ " c.active = 'Y' and c.contentTypeId in (:types) and c.mainContentCategory.contentCategoryId = 425");
    query.setParameterList("types", contentTypeIds);
    // The :cat parameter appears only in the join variant of the query, so it is bound only then.
    if (categoryId != null) {
      query.setInteger("cat", Integer.parseInt(categoryId));
    }
    // count(distinct) keeps a content from being counted more than once through the join.
    return ((Number) query.list().get(0)).intValue();
  }

}
