<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title><bean:write name="pointType" property="name"/></title></head><body>
<h1 id="type"><bean:write name="pointType" property="name"/></h1>
<p>Points: <span id="rowCount"><bean:write name="rowCount"/></span></p>
<ul id="points"><logic:iterate id="item" name="viewItems">
  <li><bean:write name="item" property="mapPointName"/> in <bean:write name="item" property="areaName"/></li>
</logic:iterate></ul>
</body></html>
