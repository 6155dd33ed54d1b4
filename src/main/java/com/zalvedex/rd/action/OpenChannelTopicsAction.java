package com.zalvedex.rd.action;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.rd.action.bean.ViewSubchannel;
import com.zalvedex.util.logging.LoggerImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenChannelTopicsAction extends ContentCategoryAction {
  private static final String CONTENT_PATTERN_URL = "channel/";

  private static final int CONTENT_CATEGORY_TYPE_ID_TOPIC = 9;
  private static final int CONTENT_CATEGORY_TYPE_ID_SUBCHANNEL = 10;  

  protected static SimpleDateFormat presentationDateFormat;
  protected static Calendar limitDate;


  /**
   * Process the specified HTTP request, and create the corresponding HTTP response,
   * or forward to another web component that will create it.  Return an
   * <code>ActionForward</code> instance (or <code>null</code>) describing where
   * and how control should be forwarded, or <code>null</code> if the response has
   * already been completed.
   *
   * @param mapping  The ActionMapping used to select this instance
   * @param form     The ActionForm bean for this request (if any)
   * @param request  The HTTP request we are processing
   * @param response The HTTP response we are creating
   * @return an <code>ActionForward</code> describing the page where control
   *         should be forwarded to.
   * @throws Exception if the application business logic throws an exception
   */
  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
      throws Exception {
    try {

      ContentCategory contentCategory = null;
      try {
        contentCategory = pullContentcategory(mapping, request);
        if (contentCategory == null) {
          // Both a null result and any lookup failure lead to the 404 forward instead of an error.
          return redirect404(mapping, response);
        }
      } catch (Exception e) {
        return redirect404(mapping, response);
      }

      int contentCategoryId = contentCategory.getContentCategoryId();
      // Get the Subnavigation from context
      ServletContext application = super.getServlet().getServletConfig().getServletContext();
      // The subnavigation map comes from the servlet context, keyed by channel category id; when
      // it or this channel's entry is absent, no subchannels attribute is set.
      java.util.Map<Integer, List<ContentCategory>> channelSubchannels =
          (java.util.Map<Integer, List<ContentCategory>>)application.getAttribute("channelSubnavigation");

      
      List<ContentCategory> subchannels =
          channelSubchannels != null ? channelSubchannels.get(contentCategoryId) : null;

      ContentCategoryHandler ccHandler = ContentCategoryHandler.getInstance();
      List<ViewSubchannel> viewSubs =
          new ArrayList<ViewSubchannel>(subchannels != null ? subchannels.size() : 0);
      
      //if category is a channel category... get its subnavs      
      if (subchannels != null) {
        //get all subchannels of this channel
        for (ContentCategory subchannel : subchannels) {

          if(subchannel.getActive()){
            String display = "N";
            // Subchannels of type 10 are shown whenever they are active; any other type needs
            // property 2 set to "Y".
            if(subchannel.getType().getContentCategoryTypeId() == CONTENT_CATEGORY_TYPE_ID_SUBCHANNEL){
              display = "Y"; // non-properties subchannels will always be displayed
            }else{
              if(subchannel.getProperties() != null ){
                display = subchannel.getProperties().get(new Integer(2)); // return the show subchannel name  - "Y" or "N"  
              }
            }
            if(display != null && display.equals("Y")){
              ViewSubchannel viewSub = new ViewSubchannel();
              viewSub.setCategory(subchannel);

              //get all topics which belong in this subchannel - then only return ones that should be displayed.
              List<ContentCategory> topics = ccHandler.getContentCategoriesForParentByTitle(subchannel.getContentCategoryId(), CONTENT_CATEGORY_TYPE_ID_TOPIC);

              ArrayList<ContentCategory> viewableTopics = new ArrayList<ContentCategory>();
              if(topics != null){
                for(int i=0; i<topics.size(); i++){
                  ContentCategory topic = topics.get(i);
                  // Topics carry no type exception: each one must be active and have property 2
                  // equal to "Y" to be listed.
                  if(topic.getActive() && topic.getProperties() != null){
                    String topicDisplay = topic.getProperties().get(new Integer(2));
                    if(topicDisplay != null && topicDisplay.equals("Y")){
                      viewableTopics.add(topic);
                    }
                  }
                }
              }
              viewSub.setTopics(viewableTopics);
              viewSubs.add(viewSub);
            }

          }
        }
        request.setAttribute("subchannels", viewSubs);
      }
      // End Subnavigation

      request.getSession().setAttribute(
          "sessionCurrentContentCategoryID",
          String.valueOf(contentCategoryId));

      // The actual content category object
      request.setAttribute("contentCategory", contentCategory);

      // forward control to the specified success URI
      return (mapping.findForward("success"));

    } catch (Exception e) {
      LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
      throw e;
    }
  }

    private ActionForward redirect404(ActionMapping mapping, HttpServletResponse response) {

      response.setStatus(HttpServletResponse.SC_NOT_FOUND);
      LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
              "execute()", "Category was not found, sending 404 error page");

      // Closes the connection after the 404 status; the page itself comes from the "404" forward.
      response.setHeader("Connection", "close");
      return mapping.findForward("404");

  }  

  /**
   * The URL pattern directly relative to web root, eg. "mygiftideas/". It must
   * be consistent to post the result page to the correct location.
   */
  protected String getUrlPattern() {
    return CONTENT_PATTERN_URL;
  }

}
