/*
 * Shows one monthly In This Issue category under parent 772. It walks the parent's children in
 * order, keeping each one whose first ordered feature group has a schedule for today, and stops at
 * the first child without one. The kept children are published as monthsList. The category named
 * by contentCategoryId is used if it was among the children visited; otherwise one is chosen by
 * counting back from the end of the list. The choice goes into the session and the request, then
 * feature groups for the presentation date are loaded, and date errors lead to "outsideDateRange".
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.dao.ContentCategoryManager;
import com.zalvedex.content.dao.FeatureGroupScheduleManager;
import com.zalvedex.util.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenInThisIssueAction extends OpenContentCategoryAction {
  private static final int ITI_CATEGORY_ID = 772;

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

    // get the content category matching the supplied month
    String strContentCategoryId = request.getParameter("contentCategoryId");
    ContentCategory contentCategory = null;
    ContentCategoryManager ccm = new ContentCategoryManager();
    List<ContentCategory> categories = ccm.getContentCategoriesForParent(ITI_CATEGORY_ID);
    List<ContentCategory> months = new ArrayList<ContentCategory>();
    for (int i = 0; i < categories.size(); i++) {
      // Each child is fetched again by id before its feature groups are read.
      ContentCategory category = ccm.getContentCategory(categories.get(i).getContentCategoryId());
      // The requested id is matched among children visited up to and including the one that stops
      // the loop. A non-numeric id throws NumberFormatException.
      if (strContentCategoryId != null && category.getContentCategoryId() == Integer.parseInt(strContentCategoryId)) {
        contentCategory = category;
      }
      // Every visited child needs at least one feature group, otherwise get(0) throws.
      FeatureGroup firstGroup = (FeatureGroup) category.getOrderedFeatureGroups().get(0);
      FeatureGroupScheduleManager fgsm = new FeatureGroupScheduleManager();
      FeatureGroupSchedule featureGroupSchedule = fgsm.getScheduleForFeatureGroupAndDate(firstGroup.getFeatureGroupId(), new Date());
      // The loop ends at the first child without a schedule for today, so later children are never
      // examined, even if they have one.
      if (featureGroupSchedule == null) {
        break;
      } else {
        months.add(categories.get(i));
      }
    }
    request.setAttribute("monthsList", months);

    // default to 2 months ago
    int backCount = TextUtils.intValue(request.getParameter("backCount"), 2);
    if (request.getParameter("current") != null) {
      backCount = 1;
    }
    if (contentCategory == null) {
      contentCategory = months.get(months.size() - backCount);
    }
    // Stored as a String, replacing any earlier value in this session.
    request.getSession()
        .setAttribute("sessionCurrentContentCategoryID", String.valueOf(contentCategory.getContentCategoryId()));
    request.setAttribute("contentCategory", contentCategory);

    // configure presentation date.
    Date presentationDate = null;
    try {
      presentationDate = getPresentationDate(request);
    } catch (Exception e) {
      return mapping.findForward("outsideDateRange");
    }

    // Handed to loadFeatureGroupsInRequest and not read again in this method.
    List contentIds = new ArrayList();
    loadFeatureGroupsInRequest(request, contentCategory, presentationDate, contentIds);

    return mapping.findForward("success");
  }
}
