/*
 * Builds feature groups for a site category. Each group can be filled with its features, and each
 * feature carries a cached display template and a full ContentBean. getFeatureGroupsForCategory
 * and getFeatureGroupInfo map group rows the same way and hand row columns to getFeatures, which
 * calls DisplayTemplateManager and ContentManager for each feature row. One group can therefore
 * fan out widely: one template query per distinct template and three queries per feature's content
 * item. Failures are logged and turned into empty arrays or null.
 */
package com.zalvedex.awwfhm.manager;

import com.zalvedex.awwfhm.bean.ContentBean;
import com.zalvedex.awwfhm.bean.DisplayTemplateBean;
import com.zalvedex.awwfhm.bean.FeatureBean;
import com.zalvedex.awwfhm.bean.FeatureGroupBean;
import com.zalvedex.dao.QueryException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class deals with getting Features Groups information
 *
 * @see com.zalvedex.awwfhm.manager
 * @see FeatureGroupBean
 * @see BaseManager
 */
public class FeatureGroupManager extends BaseManager {
  //Resource bundle
  private static final String BUNDLE_NAME = "com.zalvedex.awwfhm.manager.FeatureGroupManager";

  //Queries
  private static final String GET_FEATURE_GROUP_INFO_QUERY = "selectFeatureGroupInfo";
  /**
   * Bound with siteId, contentCategoryId and issueId. It is used when issueId is zero or more.
   */
  private static final String GET_ISSUE_SPECIFIC_FEATURES_GROUPS_FOR_CATEGORY_QUERY = "selectIssueSpecificFeaturesGroupsForCategory";
  /**
   * Bound with contentCategoryId, siteId and contentCategoryId again, so the category appears
   * twice in this query's parameters.
   */
  private static final String GET_LATEST_FEATURES_GROUPS_FOR_CATEGORY_QUERY = "selectLatestFeaturesGroupsForCategory";
  /**
   * Parameters are bound in the order category, issue, group, site, which differs from the
   * argument order of getFeatures.
   */
  private static final String GET_FEATURES_FOR_GROUP_QUERY = "selectFeaturesForGroup";

  //Result sets
  private static final String FEATURE_GROUP_ATTRIBUTES_LIST = "featureGroupAttributesList";
  /**
   * Feature rows hold the issue id at column 0, the category at 1, the group id at 2, the template
   * id at 5 and the content id at 6.
   */
  private static final String FEATURE_ATTRIBUTES_LIST = "featureAttributesList";

  /**
   * Returns an array of FeatureGroupBean
   *
   * @param siteId int
   * @param contentCategoryId int
   * @param issueId int
   * @param featuresInfo boolean
   * @return FeatureGroupBean[]
   */
  public FeatureGroupBean[] getFeatureGroupsForCategory(int siteId, int contentCategoryId, int issueId, boolean featuresInfo) {
    ArrayList featureGroupsList = new ArrayList();
    FeatureGroupBean featureGroup = null;

    Collection results = null;
    ArrayList featureGroupValues = null;

    try{
      // The sign of issueId picks the query. An issueId of -1 runs
      // selectLatestFeaturesGroupsForCategory, while 0 or above runs the issue-specific query for
      // that exact issue.
      if (issueId >= 0){
        Object[] params = {
                          new Integer(siteId),
                          new Integer(contentCategoryId),
                          new Integer(issueId)
                          };
        results = executeQuery(GET_ISSUE_SPECIFIC_FEATURES_GROUPS_FOR_CATEGORY_QUERY, 0, params, FEATURE_GROUP_ATTRIBUTES_LIST);
      }
      else{
        Object[] params = {
                          new Integer(contentCategoryId), 
                          new Integer(siteId),
                          new Integer(contentCategoryId)
                          };

        results = executeQuery(GET_LATEST_FEATURES_GROUPS_FOR_CATEGORY_QUERY, 0, params, FEATURE_GROUP_ATTRIBUTES_LIST);
      }
    } catch (QueryException qex){
      // The log label embeds the actual argument values, where the other managers log only the
      // method signature.
      log(
         LoggerImpl.SEVERE, 
         getClass().getName(), 
         "getFeatureGroupsForCategory("+siteId+", "+contentCategoryId+", "+issueId+", "+featuresInfo+")", 
         qex
      );
    }

    // A null result means the query threw. An empty array is returned so callers can loop without
    // checking for null.
    if (results == null) return new FeatureGroupBean[0];

    Iterator iterator = results.iterator();
    while (iterator.hasNext()){
      featureGroup = new FeatureGroupBean();
      featureGroupValues = (ArrayList)iterator.next();
      // Group rows hold the category at column 0, the group id at 2, the name at 4 and the
      // description at 5. Columns 3, 0, 1 and 2 are passed to getFeatures as the site, category,
      // issue and group ids.
      featureGroup.setContentCategoryId(((Integer)featureGroupValues.get(0)).intValue()+"");
      featureGroup.setFeatureGroupId(((Integer)featureGroupValues.get(2)).intValue()+"");
      featureGroup.setFeatureGroupName((String)featureGroupValues.get(4));
      featureGroup.setFeatureGroupDescription((String)featureGroupValues.get(5));
      // When featuresInfo is false no feature queries run, and each group gets an empty, non-null
      // feature array.
      if (featuresInfo){
        featureGroup.setFeaturesList(getFeatures((Integer)featureGroupValues.get(3), (Integer)featureGroupValues.get(0), (Integer)featureGroupValues.get(1), (Integer)featureGroupValues.get(2)));
      }
      else featureGroup.setFeaturesList(new FeatureBean[0]);
      featureGroupsList.add(featureGroup);
    }

    return (FeatureGroupBean[])featureGroupsList.toArray(new FeatureGroupBean[0]);
  }

  /**
   * Returns a FeatureGroupBean object
   *
   * @param siteId int
   * @param contentCategoryId int
   * @param issueId int
   * @param featureGroupId int
   * @return FeatureGroupBean
   */
  public FeatureGroupBean getFeatureGroupInfo(int siteId, int contentCategoryId, int issueId, int featureGroupId){
    // Returns null, not an empty bean, when the query fails or finds no row.
    FeatureGroupBean featureGroup = null;

    Collection results = null;
    ArrayList featureGroupValues = null;
    // Bound in the order site, category, issue, group.
    Object[] params = {
                      new Integer(siteId), 
                      new Integer(contentCategoryId),
                      new Integer(issueId), 
                      new Integer(featureGroupId)
                      };

    try {
      results = executeQuery(GET_FEATURE_GROUP_INFO_QUERY, 0, params, FEATURE_GROUP_ATTRIBUTES_LIST);
    } catch (QueryException qex){
      log(
         LoggerImpl.SEVERE, 
         getClass().getName(), 
         "getFeatureGroupInfo(int, int, int, int)", 
         qex
      );
    }

    if (results == null) return null;

    Iterator iterator = results.iterator();

    // Only the first row is mapped. Features are always loaded here, since this method has no
    // featuresInfo flag.
    if (iterator.hasNext()){
      featureGroup = new FeatureGroupBean();
      featureGroupValues = (ArrayList)iterator.next();
      featureGroup.setContentCategoryId(((Integer)featureGroupValues.get(0)).intValue()+"");
      featureGroup.setFeatureGroupId(((Integer)featureGroupValues.get(2)).intValue()+"");
      featureGroup.setFeatureGroupName((String)featureGroupValues.get(4));
      featureGroup.setFeatureGroupDescription((String)featureGroupValues.get(5));
      featureGroup.setFeaturesList(getFeatures((Integer)featureGroupValues.get(3), (Integer)featureGroupValues.get(0), (Integer)featureGroupValues.get(1), (Integer)featureGroupValues.get(2)));
    }
    return featureGroup;
  }

  /**
   * Returns a FeatureBean array
   *
   * @param siteId Integer
   * @param contentCategoryId Integer
   * @param issueId Integer
   * @param featureGroupId Integer
   * @return FeatureBean[]
   */
  private FeatureBean[] getFeatures(Integer siteId, Integer contentCategoryId, Integer issueId, Integer featureGroupId){
    ArrayList featuresList = new ArrayList();
    // Templates are cached by id for the length of one call, so each distinct template id is
    // queried once even when many features share it. The cache is discarded when the method
    // returns.
    HashMap templateCache = new HashMap();
    FeatureBean feature = null;

    Collection results = null;

    ArrayList featureValues = null;
    // One template manager and one content manager serve every row of this call.
    DisplayTemplateManager displayTemplateManager = new DisplayTemplateManager();
    ContentManager contentManager = new ContentManager();
    Integer templateId = null;
    DisplayTemplateBean template = null;
    ContentBean content = null;

    Object[] params = {
                      contentCategoryId, 
                      issueId, 
                      featureGroupId,
                      siteId
                      };

    try {
      results = executeQuery(GET_FEATURES_FOR_GROUP_QUERY, 0, params, FEATURE_ATTRIBUTES_LIST);
    } catch (QueryException qex){
      log(
         LoggerImpl.SEVERE, 
         getClass().getName(), 
         "getFeatures(Integer, Integer, Integer)", 
         qex
      );
    }

    if (results == null) return new FeatureBean[0];

    Iterator iterator = results.iterator();
    while (iterator.hasNext()){
      feature = new FeatureBean();
      featureValues = (ArrayList)iterator.next();
      feature.setIssueId((Integer)featureValues.get(0));
      feature.setContentCategoryId((Integer)featureValues.get(1));
      feature.setFeatureGroupId((Integer)featureValues.get(2));
      templateId = (Integer)featureValues.get(5);

      // The check uses containsKey rather than testing get for null. A null template from a failed
      // or empty lookup is therefore cached too, and is not queried again for later rows with the
      // same id.
      if (!templateCache.containsKey(templateId)){
        template = displayTemplateManager.getDisplayTemplateInfo(templateId);
        templateCache.put(templateId, template);
      }
      feature.setTemplate((DisplayTemplateBean)templateCache.get(templateId));

      // Each feature's content comes from its own getContentInfo call, which runs the content,
      // template and body queries.
      content = contentManager.getContentInfo((Integer)featureValues.get(6));
      feature.setContent(content);
      featuresList.add(feature);
    }

    return (FeatureBean[])featuresList.toArray(new FeatureBean[0]);
  }

  /**
   * Returns the resource bundle name
   *
   * @return String
   */
  protected String getConfig(){
    // Supplies this manager's resource bundle name for the BaseManager hook.
    return BUNDLE_NAME;
  }
}
