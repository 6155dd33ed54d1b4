<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://www.opensymphony.com/oscache" prefix="cache" %>
<html><head><title>Cached fragment</title></head>
<body>
<cache:cache key="cachedFragment" scope="application" time="600">
<p>Rendered at <%= System.currentTimeMillis() %></p>
</cache:cache>
</body></html>
