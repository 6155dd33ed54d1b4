/*
 * Loads content records through named queries and turns each result row, a positional ArrayList,
 * into a ContentBean. Both getContentInfo and getContent fill each bean's template from a new
 * DisplayTemplateManager and its body list from getBodiesUrl, so every content row triggers two
 * more queries. Query failures are logged and swallowed, so callers get an empty bean or an empty
 * collection instead of an exception. Column positions are fixed for each result set and differ
 * between the single-item layout and the by-category layout.
 */
package com.zalvedex.awwfhm.manager;

import com.zalvedex.awwfhm.bean.ContentBean;
import com.zalvedex.awwfhm.bean.DisplayTemplateBean;
import com.zalvedex.dao.QueryException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class deals with getting contents information
 *
 * @see com.zalvedex.awwfhm.manager
 * @see ContentBean
 * @see BaseManager
 */
public class ContentManager extends BaseManager {
  //Resource bundle
  private static final String BUNDLE_NAME = "com.zalvedex.awwfhm.manager.ContentManager";

  //Queries
  private static final String GET_CONTENT_INFO_QUERY = "selectContentInfo";
  /**
   * Bound with siteId and then contentCategoryId, in that order, by getContent.
   */
  private static final String GET_CONTENT_BY_CATEGORY_QUERY = "selectContentByContentCategory";
  private static final String GET_BODIES_URL_QUERY = "selectBodiesUrl";

  //Result sets
  private static final String CONTENT_ATTRIBUTES_LIST = "contentAttributesList";
  /**
   * Rows of this set are shorter than CONTENT_ATTRIBUTES_LIST rows: the id is at column 0, the
   * template id at 1, the type id at 2 and the title at 3.
   */
  private static final String CONTENT_BY_CATEGORY_ATTRIBUTES_LIST = "contentByCategoryAttributesList";
  /**
   * Body rows carry the body URL at column 2, and getBodiesUrl reads nothing else from them.
   */
  private static final String BODY_ATTRIBUTES_LIST = "bodyAttributesList";

  /**
   * Returns a ContentBean object
   *
   * @param contentId int
   * @return ContentBean
   */
  public ContentBean getContentInfo(int contentId){

    // Created first so that a failed or empty query still returns a non-null bean with its fields
    // unset.
    ContentBean content = new ContentBean();

    Collection results = null;
    ArrayList contentValues = null;

    Object[] params = {new Integer(contentId)};

    try {
      results = executeQuery(GET_CONTENT_INFO_QUERY, 0, params, CONTENT_ATTRIBUTES_LIST);
    } catch (QueryException qex){
      log(LoggerImpl.SEVERE, getClass().getName(), "getContentInfo(int)", qex);
    }

    // A null result means the query threw. A query that finds no row also reaches the return below
    // with the empty bean.
    if (results == null) return content;

    Iterator iterator = results.iterator();
    // Only the first row is mapped and any further rows are ignored.
    if (iterator.hasNext()){
      contentValues = (ArrayList)iterator.next();
      // Column 0 is the Integer id, turned into a decimal string, so 42 becomes "42". Column 1 is
      // never read.
      content.setContentId(((Integer)contentValues.get(0)).intValue()+"");
      DisplayTemplateManager displayTemplateManager = new DisplayTemplateManager();
      // The template id sits at column 2 in this layout. The returned template is null when its
      // own query fails or finds no row, and that null is stored as is.
      DisplayTemplateBean template = displayTemplateManager.getDisplayTemplateInfo((Integer)contentValues.get(2));
      content.setDefaultTemplate(template);
      content.setContentTypeId((Integer)contentValues.get(3));
      content.setTitleText((String)contentValues.get(4));
      content.setTitleImage((String)contentValues.get(5));
      content.setSubheadText((String)contentValues.get(6));
      content.setByLine((String)contentValues.get(7));
      content.setTeaserText((String)contentValues.get(8));
      content.setTeaserImageUrl((String)contentValues.get(9));
      content.setTeaserImage2Url((String)contentValues.get(10));
      content.setBlurb((String)contentValues.get(11));
      // Bodies are looked up by the same column-0 id, which costs one more query for each content
      // item.
      content.setBodiesUrl(getBodiesUrl((Integer)contentValues.get(0)));
      content.setKeywordList((String)contentValues.get(12));
      content.setMetaDescription((String)contentValues.get(13));

    }
    return content;
  }

  /**
   * Returns a string array of bodies url
   *
   * @param contentId Integer
   * @return String[]
   */
  private String[] getBodiesUrl(Integer contentId){
    // Collects column 2 of every body row, in result order, into a String array.
    ArrayList bodiesUrl = new ArrayList();

    Collection results = null;
    ArrayList bodyValues = null;

    Object[] params  = {contentId};

    try {
      results = executeQuery(GET_BODIES_URL_QUERY, 0, params, BODY_ATTRIBUTES_LIST);
    } catch (QueryException qex) {
      log(LoggerImpl.SEVERE, getClass().getName(), "getBodiesUrl(int)", qex);
    }

    // A failed or empty lookup yields a one-element placeholder array instead of an empty one, so
    // callers always get at least one entry.
    if (results == null || results.size() == 0) {
      String[] fakeBody = {"No article boby"};
      return fakeBody;
    }

    Iterator iterator = results.iterator();
    while (iterator.hasNext()) {
      bodyValues = (ArrayList)iterator.next();
      bodiesUrl.add(bodyValues.get(2));
    }

    // toArray into a String[] throws ArrayStoreException if any column-2 value is not a String.
    return (String[])bodiesUrl.toArray(new String[0]);
  }

  /**
   * Returns a collection of content
   *
   * @param siteId int
   * @param contentCategoryId int
   * @return Collection
   */
  public Collection getContent(int siteId, int contentCategoryId){
    // Returned even when the query fails, so the caller always gets a non-null collection,
    // possibly empty.
    Collection content = new ArrayList();

    Collection results = null;
    ArrayList contentValues = null;
    ContentBean currentContent = null;

    Object[] params = {new Integer(siteId), new Integer(contentCategoryId)};

    try {
      results = executeQuery(GET_CONTENT_BY_CATEGORY_QUERY, 0, params, CONTENT_BY_CATEGORY_ATTRIBUTES_LIST);
    } catch (QueryException qex){
      log(LoggerImpl.SEVERE, getClass().getName(), "getContent(int, int)", qex);
    }

    if (results != null){
      Iterator iterator = results.iterator();
      while (iterator.hasNext()){
        contentValues = (ArrayList)iterator.next();
        currentContent = new ContentBean();
        currentContent.setContentId(((Integer)contentValues.get(0)).intValue()+"");
        // A new template manager and a new template query are made for every row, with no caching
        // here, unlike FeatureGroupManager.getFeatures.
        DisplayTemplateManager displayTemplateManager = new DisplayTemplateManager();
        DisplayTemplateBean template = displayTemplateManager.getDisplayTemplateInfo((Integer)contentValues.get(1));
        currentContent.setDefaultTemplate(template);
        currentContent.setContentTypeId((Integer)contentValues.get(2));
        currentContent.setTitleText((String)contentValues.get(3));
        // Each row also runs a body query through getBodiesUrl, so N category rows cost 1 + 2N
        // queries in total.
        currentContent.setBodiesUrl(getBodiesUrl((Integer)contentValues.get(0)));
        content.add(currentContent);
      }
    }
    return content;
  }

  /**
   * Returns the resource bundle name
   *
   * @return String
   */
  protected String getConfig(){
    // Supplies this manager's resource bundle name for the BaseManager hook. The query and
    // result-set constants above are passed to executeQuery as names, not as SQL.
    return BUNDLE_NAME;
  }
}
