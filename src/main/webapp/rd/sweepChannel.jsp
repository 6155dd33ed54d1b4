<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- a sweepstakes channel: its category and the feature groups of the channel, kept in the session --%>
<html><head><title>rd - sweepstakes</title></head><body>
<logic:present name="contentCategory" scope="session"><h2 id="category"><bean:write name="contentCategory" scope="session" property="name"/></h2></logic:present>
<ul id="featureGroups">
<% for (java.util.Enumeration e = session.getAttributeNames(); e.hasMoreElements();) {
     String name = (String) e.nextElement();
     Object value = session.getAttribute(name);
     if (!name.startsWith("featureGroup") || !(value instanceof com.zalvedex.content.bean.FeatureGroup)) continue;
     com.zalvedex.content.bean.FeatureGroup group = (com.zalvedex.content.bean.FeatureGroup) value;
     StringBuffer titles = new StringBuffer();
     if (group.getSchedule() != null) for (Object f : group.getFeatures()) titles.append(titles.length() == 0 ? " (" : ", ").append(((com.zalvedex.content.bean.Feature) f).getContent().getTitleText()); %>
  <li><%= name %>: <%= org.apache.struts.util.ResponseUtils.filter(group.getName() + titles + (titles.length() == 0 ? "" : ")")) %></li>
<% } %>
</ul>
</body></html>
