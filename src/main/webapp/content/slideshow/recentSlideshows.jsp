<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Recent slideshows</title></head><body>
<ul id="slideshows"><logic:present name="slideshows"><logic:iterate id="slideshow" name="slideshows">
  <li><bean:write name="slideshow" property="titleText"/></li>
</logic:iterate></logic:present></ul>
</body></html>
