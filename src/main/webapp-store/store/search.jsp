<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><head><title>Search</title></head><body>
<h1>Search results</h1>
<div id="results"><bean:write name="searchResult" scope="request"/></div>
</body></html>
