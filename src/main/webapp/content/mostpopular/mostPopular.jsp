<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Most popular</title></head><body>
<h1 id="name"><bean:write name="contentTypeName"/></h1>
<ol id="list">
<logic:present name="mostCommented"><logic:iterate id="c" name="mostCommented"><li><bean:write name="c" property="titleText"/></li></logic:iterate></logic:present>
<logic:present name="mostEmailed"><logic:iterate id="c" name="mostEmailed"><li><bean:write name="c" property="titleText"/></li></logic:iterate></logic:present>
<logic:present name="mostRecent"><logic:iterate id="c" name="mostRecent"><li><bean:write name="c" property="titleText"/></li></logic:iterate></logic:present>
</ol>
</body></html>
