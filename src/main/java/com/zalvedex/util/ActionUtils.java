/*
 * Computes the requested page number and a window of up to four page numbers on either side,
 * storing them as request attributes, and looks up sub-channel lists from a map held in the
 * servlet context.
 */
package com.zalvedex.util;

import com.zalvedex.content.bean.ContentCategory;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ActionUtils
{
  private ActionUtils() {}
  
  public static int buildPagination(HttpServletRequest request, int itemsPerPage, int totalItems)
  {
    int pageNo = TextUtils.intValue(request.getParameter("page"), 1);
    if (pageNo < 1) pageNo = 1;

    // Ceiling division: 45 items at 10 per page gives 4, plus 1 for the remainder of 5, so 5
    // pages; an itemsPerPage of zero throws ArithmeticException.
    int maxPage = totalItems / itemsPerPage;
    if (totalItems % itemsPerPage > 0)
      maxPage++;
    
    int pageNoStart = Math.max(1, pageNo - 4);
    int pageNoEnd   = Math.min(maxPage, pageNo + 4);
    
    request.setAttribute("pageNo", pageNo);
    request.setAttribute("pageNoStart", pageNoStart);
    request.setAttribute("pageNoEnd", pageNoEnd);
    
    return pageNo;
  }
  
  public static List<ContentCategory> getAppSubChannels(HttpServletRequest request, ContentCategory topChannel)
  {
    return getAppSubChannels(request, topChannel.getContentCategoryId());
  }
  
  public static List<ContentCategory> getAppSubChannels(HttpServletRequest request, int topChannelId)
  {
    Map<Integer,List<ContentCategory>> channelSubchannels = (Map<Integer,List<ContentCategory>>) request.getSession().getServletContext().getAttribute("channelSubchannels");
    // Returns null when the map has no entry for that id.
    return channelSubchannels.get(new Integer(topChannelId));
  }
  
}
