<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Search results</title></head><body>
<h1>Results for <span id="query"><bean:write name="searchResult" property="query"/></span></h1>
<p><span id="total"><bean:write name="searchResult" property="estimatedResultCount"/></span> found</p>
<ul id="results"><logic:iterate id="item" name="searchResult" property="allResultItems">
  <li><a href="<bean:write name="item" property="url"/>"><bean:write name="item" property="title"/></a></li></logic:iterate></ul>
</body></html>
