/*
 * Looks up one display template by id and maps the first result row to a DisplayTemplateBean
 * holding only the template id and URL. Unlike most managers here, it returns null rather than an
 * empty bean when the query fails or finds no row. ContentManager and FeatureGroupManager store
 * that null unchanged.
 */
package com.zalvedex.awwfhm.manager;

import com.zalvedex.awwfhm.bean.DisplayTemplateBean;
import com.zalvedex.dao.QueryException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class deals with getting Display Templates information
 *
 * @see com.zalvedex.awwfhm.manager
 * @see DisplayTemplateBean
 * @see BaseManager
 */
class DisplayTemplateManager extends BaseManager {
  //Resource bundle
  private static final String BUNDLE_NAME = "com.zalvedex.awwfhm.manager.DisplayTemplateManager";

  //Queries
  private static final String GET_DISPLAY_TEMPLATE_INFO_QUERY = "selectDisplayTemplateInfo";

  //Result sets
  private static final String DISPLAY_TEMPLATE_ATTRIBUTES_LIST = "displayTemplateAttributeslist";

  /**
   * The class is package-private, so only managers in this package create it, and they do so
   * whenever they need a template.
   */
  public DisplayTemplateManager() {}

  /**
   * Returns a DisplayTemplateBean object
   *
   * @param templateId Integer
   * @return DisplayTemplateBean
   */
  public DisplayTemplateBean getDisplayTemplateInfo(Integer templateId){

    // Stays null unless a row is found, and that null is the signal for "no template".
    DisplayTemplateBean template = null;

    Collection results = null;
    ArrayList templateValues = null;

    Object[] params = {templateId};

    try {
      results = executeQuery(GET_DISPLAY_TEMPLATE_INFO_QUERY, 0, params, DISPLAY_TEMPLATE_ATTRIBUTES_LIST);
    } catch (QueryException qex){
      log(LoggerImpl.SEVERE, getClass().getName(), "getDisplayTemplateInfo(Integer)", qex);
    }

    if (results == null) return null;

    Iterator iterator = results.iterator();
    if (iterator.hasNext()){
      template = new DisplayTemplateBean();
      templateValues = (ArrayList)iterator.next();
      template.setTemplateId((Integer)templateValues.get(0));
      // Only columns 0 and 3 are read, and columns 1 and 2 are skipped.
      template.setTemplateUrl((String)templateValues.get(3));
    }
    return template;
  }

  /**
   * Returns the resource bundle name
   *
   * @return String
   */
  protected String getConfig(){
    return BUNDLE_NAME;
  }
}
