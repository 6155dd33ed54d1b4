<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Search results</title></head><body>
<h1>Results for <span id="query"><bean:write name="searchQuery"/></span></h1>
<p>About <span id="total"><bean:write name="totalResultsNumber"/></span> results</p>
<ul id="results"><logic:iterate id="item" name="googleResults" property="allResultItems">
  <li><a href="<bean:write name="item" property="url"/>"><bean:write name="item" property="title" filter="false"/></a></li>
</logic:iterate></ul>
</body></html>
