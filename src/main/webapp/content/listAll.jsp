<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>All</title></head><body>
<logic:present name="contentCategory"><h1 id="category"><bean:write name="contentCategory" property="name"/></h1></logic:present>
<ol id="items"><logic:iterate id="item" name="listAllItems"><li><bean:write name="item" property="titleText"/></li></logic:iterate></ol>
<p>Page <bean:write name="pageNo"/> (<bean:write name="pageView" property="itemFirst"/>-<bean:write name="pageView" property="itemLast"/> of <bean:write name="pageView" property="totalItems"/>)</p>
<logic:present name="categories"><ul id="topics"><logic:iterate id="cat" name="categories"><li><bean:write name="cat" property="name"/></li></logic:iterate></ul></logic:present>
</body></html>
