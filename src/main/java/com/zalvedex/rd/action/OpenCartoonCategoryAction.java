package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.Feature;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.rd.delegate.BreadcrumbUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenCartoonCategoryAction extends OpenContentCategoryAction {

  private static final String CONTENT_TYPE_KEY = "ct";
  private static final String INDEX_KEY = "index";
  private static final int CARTOONS_PER_PAGE = 6;
  private static final String CARTOONS_TO_SHOW = "cartoons";
  private static final String NUMBER_OF_PAGES = "nbPages";
  /**
   * The product 604,800,000 still fits in an int, so the int arithmetic does not overflow before
   * widening to long.
   */
  private static final long SEVEN_DAYS_IN_MILLIS = 7 * 24 * 60 * 60 * 1000;

  /**
   * Process the specified HTTP request, and create the corresponding HTTP response, or forward to
   * another web component that will create it. Return an <code>ActionForward</code> instance (or
   * <code>null</code>) describing where and how control should be forwarded, or <code>null</code>
   * if the response has already been completed.
   *
   * @param mapping  The ActionMapping used to select this instance
   * @param form     The ActionForm bean for this request (if any)
   * @param request  The HTTP request we are processing
   * @param response The HTTP response we are creating
   * @return an <code>ActionForward</code> describing the page where control should be forwarded to.
   * @throws Exception if the application business logic throws an exception
   */
  public ActionForward execute(
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response)
      throws Exception {

    int categoryId = Integer.parseInt(mapping.getParameter());
    BreadcrumbUtil.overloadBreadcrumb(categoryId, request);

    int siteId = Integer.parseInt(
        request.getSession().getServletContext().getInitParameter("siteId"));

    String contentType = request.getParameter(CONTENT_TYPE_KEY);
    if (contentType == null || contentType.trim().length() == 0) {
      // A missing or blank content type is rejected up front because it is parsed as the content
      // type id for both queries below.
      throw new NullPointerException("Parameter '" + CONTENT_TYPE_KEY + "' cannot be null.");
    }

    // get collection of recent cartoons
    ContentManager manager = new ContentManager();
    ContentManager.ContentSearchOptions options = manager.new ContentSearchOptions();
    options.setEarliestDate(new Date(System.currentTimeMillis() - SEVEN_DAYS_IN_MILLIS));
    options.setLatestDate(new Date());
    options.setContentTypeId(new Integer(contentType));
    options.setOrderField("publishedDate");
    options.setSortSequence(1);

    ContentHandler cHandler = ContentHandler.getInstance();
    List<Content> recentCartoons = cHandler.getListOfContent(options);

    List<Integer> contentTypes = Arrays.asList(new Integer[]{new Integer(contentType)});
    RankingHandler rHandler = RankingHandler.getInstance();
    List<Content> allCartoons =
        rHandler.getTopRatedContent(null, 10, siteId, contentTypes);

    // remove dups from all cartoons.
    for (Content cartoon : recentCartoons) {
      // Relies on Content.equals to match the same cartoon across the two lists; removing it here
      // keeps each cartoon listed once after the recent ones are put first.
      if (allCartoons.contains(cartoon)) {
        allCartoons.remove(cartoon);
      }
    }

    // add recent cartoons to the beginning of the list.
    allCartoons.addAll(0, recentCartoons);

    String index = request.getParameter(INDEX_KEY);
    if (index == null || index.trim().length() == 0) {
      index = "1";
    }

    // Pages are 1-based: page 1 starts at 0, page 3 starts at 12. A page past the end gives a
    // start above the list size, and subList then throws.
    int startIndex = (Integer.parseInt(index) - 1) * CARTOONS_PER_PAGE;
    int endIndex;
    // make sure a sublist is actually available.
    if ((startIndex + CARTOONS_PER_PAGE) > allCartoons.size()) {
      endIndex = allCartoons.size();
    } else {
      endIndex = (startIndex + CARTOONS_PER_PAGE);
    }
    // subList is a view backed by allCartoons, so grades added below change the shared Content
    // objects.
    List<Content> cartoonsToShow = allCartoons.subList(startIndex, endIndex);

    for (Content cartoon : cartoonsToShow) {
      cHandler.addGradesToContent(cartoon, siteId, 2);
    }
    request.setAttribute(CARTOONS_TO_SHOW, cartoonsToShow);

    // determine the number of pages and set attribute for jsp
    float div = allCartoons.size() / CARTOONS_PER_PAGE;
    int mod = allCartoons.size() % CARTOONS_PER_PAGE;
    int pages = (int) Math.floor(div);
    if (mod > 0) {
      pages++;
    }
    request.setAttribute(NUMBER_OF_PAGES, pages);

    ContentCategoryHandler ccHandler = ContentCategoryHandler.getInstance();
    ContentCategory contentCategory = ccHandler.getContentCategory(categoryId);
    request.setAttribute("contentCategory", contentCategory);

    // Feature Groups
    try {
      // Any failure while loading feature groups, including the presentation date, sends the user
      // to the outside-date-range page rather than to success.
      Date presentationDate = getPresentationDate(request);

      Map featureGroups = contentCategory.getFeatureGroups();
      List contentIds = new ArrayList();
      for (Object o : featureGroups.keySet()) {
        FeatureGroup featureGroup = (FeatureGroup) featureGroups.get(o);

        loadFeatureGroupSchedule(siteId, featureGroup, presentationDate, contentIds);

        List<Feature> features = featureGroup.getFeatures();
        for (Feature feature : features) {
          cHandler.addGradesToContent(feature.getContent(), siteId, 2);
        }

        // Each group is exposed under a key built from its slot, for example featureGroup1, so two
        // groups in the same slot overwrite each other.
        request.setAttribute("featureGroup" + featureGroup.getSlot(), featureGroup);
      }
    } catch (Exception ex) {
      return mapping.findForward("outsideDateRange");
    }

    return mapping.findForward("success");
  }

}
