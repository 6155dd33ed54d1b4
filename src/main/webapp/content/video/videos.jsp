<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Videos</title></head><body>
<logic:present name="contentCategory"><h1><bean:write name="contentCategory" property="name"/></h1></logic:present>
<logic:present name="videos"><ul id="videos"><logic:iterate id="v" name="videos"><li><bean:write name="v" property="titleText"/></li></logic:iterate></ul></logic:present>
</body></html>
