<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Most searched</title></head><body>
<h1 id="name"><bean:write name="contentTypeName"/></h1>
<%-- the list object is kept in the application under "mostSearched" + the type's bundle name --%>
<logic:present name="mostSearchedArticles" scope="application">
<ol id="list"><logic:iterate id="c" name="mostSearchedArticles" property="list" scope="application"><li><bean:write name="c" property="titleText"/></li></logic:iterate></ol>
</logic:present>
</body></html>
