/*
 * Supplies the cartoon settings read by the inherited cycle-category behaviour: a viewed-content
 * key of "cartoons", a cap of 100 objects, a randomly chosen child of category 1361, the first
 * cartoon content type, rating group 2, no source and the "cartoon/" URL pattern.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.rd.RdConstants;

import java.util.List;
import java.util.Random;

import javax.servlet.http.HttpServletResponse;

public class OpenCartoonAction extends CycleContentCategoryAction {

  private static final String CONTENT_PATTERN_URL = "cartoon/";
  private static final Integer CARTOONS_CONTENT_CATEGORY = 1361;

  public String getViewedContentKey() {
    return "cartoons";
  }

  public int getMaxNumberOfObjects() {
    return 100;
  }

  public Integer getCategory() throws ContentManagerException {
    ContentCategoryHandler handler = new ContentCategoryHandler();

    List<ContentCategory> categories =
        handler.getContentCategoriesForParent(CARTOONS_CONTENT_CATEGORY);

    Random random = new Random();

    // nextInt(n) returns 0 to n-1, so with 4 children the index is 0 to 3. An empty child list
    // makes nextInt throw IllegalArgumentException.
    int randomCategoryIndex = random.nextInt(categories.size());

    ContentCategory cat = categories.get(randomCategoryIndex);
    return cat.getContentCategoryId();
  }

  public Integer getContentType() {
    // Throws NumberFormatException if the first entry is not an integer string.
    return Integer.parseInt(RdConstants.CARTOON_CONTENT_TYPES.get(0));
  }

  public Integer getSource() {
    return null;
  }

  public Integer getRatingGroupId() {
    return new Integer(2);
  }

  /**
   * Left empty so no response controls are set for cartoons.
   */
  @Override
  protected void setResponseControls(HttpServletResponse response) { }

  protected String getUrlPattern() {
    return CONTENT_PATTERN_URL;
  }
}
