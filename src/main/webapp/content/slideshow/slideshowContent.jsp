<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Slideshow</title></head><body>
<ul id="slides"><logic:iterate id="media" name="contentBodyMediaList">
  <li><bean:write name="media" property="caption"/></li>
</logic:iterate></ul>
</body></html>
