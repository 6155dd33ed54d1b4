<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Search</title></head><body>
<h1>Search results</h1>
<form action="search.do" method="post"><input type="text" name="queryString"/> <input type="submit" value="Search"/></form>
<p>Results for <b><bean:write name="searchResult" property="query" scope="request" ignore="true"/></b>:
   <span id="resultCount"><bean:write name="searchResult" property="estimatedResultCount" scope="request"/></span></p>
<logic:iterate id="item" name="searchResult" property="allResultItems" scope="request">
<p class="result"><a href="<bean:write name="item" property="url"/>"><bean:write name="item" property="title" filter="false"/></a>
   <bean:write name="item" property="snippet" filter="false" ignore="true"/></p>
</logic:iterate>
<logic:notEmpty name="searchResult" property="nextUrl" scope="request">
<p><a href="search.do?query=<bean:write name="searchResult" property="query" scope="request"/>&amp;start=<bean:write name="searchResult" property="end" scope="request"/>">Next</a></p></logic:notEmpty>
</body></html>
