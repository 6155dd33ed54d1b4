<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://www.zalvedex.com/tags" prefix="z" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title><bean:write name="content" property="titleText"/></title></head><body>
<h1 id="area"><bean:write name="content" property="titleText"/></h1>
<z:getMapAreaAdKeywords mapAreaName="content" var="adKeywords"/>
<p id="adKeywords"><bean:write name="adKeywords"/></p>
<ul id="subAreas"><logic:iterate id="area" name="mapAreaList">
  <li><bean:write name="area" property="titleText"/></li>
</logic:iterate></ul>
</body></html>
