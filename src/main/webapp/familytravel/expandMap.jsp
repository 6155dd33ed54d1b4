<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Family travel map</title></head><body>
<h1 id="title"><bean:write name="content" property="titleText"/></h1>
<p><bean:write name="content" property="teaserText" ignore="true"/></p>
<p><a href="openFTExpandMap.do?contentId=<bean:write name="originContentId"/>" id="back">Back</a></p>
</body></html>
