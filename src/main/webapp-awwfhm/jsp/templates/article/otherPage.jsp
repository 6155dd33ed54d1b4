<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/awwfhm.tld" prefix="aww" %>
<html><head><title><bean:write name="content" property="titleText"/></title></head><body>
<h1 id="title"><bean:write name="content" property="titleText"/></h1>
<p id="page">Page <%= request.getParameter("pageNo") %></p>
<ul><logic:iterate id="body" name="content" property="bodiesUrl"><li class="page"><bean:write name="body"/></li></logic:iterate></ul>
</body></html>
