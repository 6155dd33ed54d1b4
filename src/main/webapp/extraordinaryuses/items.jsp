<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Extraordinary uses for ordinary things</title></head><body>
<h1>Items beginning with <span id="letter"><bean:write name="letter"/></span></h1>
<ul id="items"><logic:iterate id="item" name="items">
  <li><bean:write name="item" property="titleText"/></li>
</logic:iterate></ul>
</body></html>
