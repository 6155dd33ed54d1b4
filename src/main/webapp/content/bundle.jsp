<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Collection</title></head><body>
<logic:present name="bundledContents"><ul id="contents"><logic:iterate id="c" name="bundledContents"><li><bean:write name="c" property="titleText"/></li></logic:iterate></ul></logic:present>
</body></html>
