<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Map areas</title></head><body>
<ul id="areas"><logic:iterate id="area" name="mapAreaList">
  <li><bean:write name="area" property="titleText"/></li>
</logic:iterate></ul>
</body></html>
