<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Search results</title></head><body>
<ul id="results"><logic:iterate id="c" name="contentList"><li><bean:write name="c" property="titleText"/></li></logic:iterate></ul>
</body></html>
