<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- The rd pages: the content or category the action loaded, its messages, and what else it put in the request --%>
<html><head><title>rd</title></head><body>
<div id="errors"><html:errors/></div>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<logic:present name="breadcrumb" scope="request"><logic:notEmpty name="breadcrumb" property="categories">
<p id="breadcrumb"><logic:iterate id="crumb" name="breadcrumb" property="categories"><bean:write name="crumb" property="name"/> / </logic:iterate></p>
</logic:notEmpty></logic:present>
<logic:present name="content" scope="request">
<h1 id="title"><bean:write name="content" property="titleText"/></h1>
<p id="teaser"><bean:write name="content" property="teaserText" ignore="true"/></p>
</logic:present>
<logic:present name="contentCategory" scope="request">
<h2 id="category"><bean:write name="contentCategory" property="name"/></h2>
</logic:present>
<logic:present parameter="epid"><p id="epid">epid <%= org.apache.struts.util.ResponseUtils.filter(request.getParameter("epid")) %></p></logic:present>
<logic:present parameter="trkid"><p id="trkid">trkid <%= org.apache.struts.util.ResponseUtils.filter(request.getParameter("trkid")) %></p></logic:present>
<p id="application">application <%= application.getAttribute("ApplicationIdNumber") %></p>
<p id="leftNav"><logic:present name="localeLeftNavFeatureGroup" scope="session"><bean:write name="localeLeftNavFeatureGroup" scope="session" property="name"/></logic:present> | <logic:present name="Column1" scope="session"><bean:write name="Column1" scope="session" property="name"/></logic:present></p>
<logic:present name="localeLeftNavPreferences" scope="session"><p id="leftNavPreferences">newsletters <%= ((java.util.List) session.getAttribute("localeLeftNavPreferences")).size() %> groups</p></logic:present>
<logic:present name="Column1" scope="session"><% com.zalvedex.content.bean.FeatureGroup column1 = (com.zalvedex.content.bean.FeatureGroup) session.getAttribute("Column1"); %>
<p id="column1"><%= column1.getName() + (column1.getSchedule() == null ? "" : titles(column1.getFeatures())) %></p></logic:present>
<logic:present name="onPageAdvert" scope="request"><p id="adZone"><bean:write name="onPageAdvert" property="zone" ignore="true"/></p></logic:present>
<%-- a list of contents (or features) is shown with their titles --%>
<%! static String titles(java.util.Collection items) {
      StringBuffer b = new StringBuffer();
      try {
        for (Object o : items) {
          if (o instanceof com.zalvedex.content.bean.Feature) o = ((com.zalvedex.content.bean.Feature) o).getContent();
          if (o instanceof com.zalvedex.content.bean.Content) b.append(b.length() == 0 ? " (" : ", ").append(((com.zalvedex.content.bean.Content) o).getTitleText());
        }
      } catch (net.sf.hibernate.LazyInitializationException e) { // loaded by an earlier request's session
        return "";
      }
      return b.length() == 0 ? "" : b.append(")").toString();
    } %>
<ul id="attributes">
<% for (java.util.Enumeration e = request.getAttributeNames(); e.hasMoreElements();) {
     String name = (String) e.nextElement();
     if (name.indexOf('.') >= 0) continue;
     Object value = request.getAttribute(name);
     String shown = value instanceof java.util.Collection ? ((java.util.Collection) value).size() + " items" + titles((java.util.Collection) value)
             : value instanceof String || value instanceof Number || value instanceof Boolean ? String.valueOf(value)
             : value instanceof com.zalvedex.content.bean.FeatureGroup ? ((com.zalvedex.content.bean.FeatureGroup) value).getName()
                 + (((com.zalvedex.content.bean.FeatureGroup) value).getSchedule() == null ? "" : titles(((com.zalvedex.content.bean.FeatureGroup) value).getFeatures()))
             : value instanceof com.zalvedex.content.bean.ArchiveBean ? ((com.zalvedex.content.bean.ArchiveBean) value).getTitle() + ": "
                 + (((com.zalvedex.content.bean.ArchiveBean) value).getList() == null ? "0 items" : ((com.zalvedex.content.bean.ArchiveBean) value).getList().size()
                 + " items" + titles(((com.zalvedex.content.bean.ArchiveBean) value).getList()))
             : value instanceof com.zalvedex.util.search.GoogleResult ? ((com.zalvedex.util.search.GoogleResult) value).getEstimatedResultCount() + " results"
             : value == null ? "" : value.getClass().getName(); %>
  <li><%= name %>: <%= org.apache.struts.util.ResponseUtils.filter(shown) %></li>
<% } %>
</ul>
<logic:present name="contentList" scope="request"><ul id="contentList"><logic:iterate id="item" name="contentList">
  <li><bean:write name="item" property="titleText" ignore="true"/></li></logic:iterate></ul></logic:present>
<logic:present name="articleList" scope="request"><ul id="articleList"><logic:iterate id="item" name="articleList">
  <li><bean:write name="item" property="titleText" ignore="true"/></li></logic:iterate></ul></logic:present>
<logic:present name="discussions" scope="request"><ul id="discussions"><logic:iterate id="d" name="discussions">
  <li><bean:write name="d" property="content.titleText"/>: <bean:write name="d" property="totalDiscussionPost"/> posts, the last <bean:write name="d" property="lastPostDate" format="yyyy-MM-dd" ignore="true"/></li></logic:iterate></ul></logic:present>
<logic:present name="userCommentsPaginator" scope="request"><ul id="comments"><logic:iterate id="c" name="userCommentsPaginator" property="userComments">
  <li><bean:write name="c" property="authorName"/>: <bean:write name="c" property="commentBody"/></li></logic:iterate></ul></logic:present>
</body></html>
<%-- sent on before the forward returns: behind the page caching filters (OSCache's response wrapper), Jetty
     closes the wrapper's stream after a forward without flushing its writer, and the first visitor got an empty page --%>
<% out.flush(); %>