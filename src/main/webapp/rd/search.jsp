<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- the search box and what the search found --%>
<html><head><title>rd - search</title></head><body>
<html:form action="/search">Search <html:text property="query"/> <html:submit/></html:form>
<logic:present name="searchResults"><p id="count"><bean:size id="n" name="searchResults"/><bean:write name="n"/> results</p></logic:present>
<ul id="attributes">
<% for (java.util.Enumeration e = request.getAttributeNames(); e.hasMoreElements();) {
     String name = (String) e.nextElement();
     if (name.indexOf('.') >= 0) continue;
     Object value = request.getAttribute(name); %>
  <li><%= name %>: <%= org.apache.struts.util.ResponseUtils.filter(value instanceof java.util.Collection ? ((java.util.Collection) value).size() + " items"
          : value instanceof com.zalvedex.util.search.GoogleResult ? ((com.zalvedex.util.search.GoogleResult) value).getEstimatedResultCount() + " results" : String.valueOf(value)) %></li>
<% } %>
</ul>
</body></html>
