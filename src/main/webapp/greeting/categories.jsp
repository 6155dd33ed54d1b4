<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>E-cards</title></head><body>
<h1>Send an e-card</h1>
<ul id="categories"><logic:iterate id="category" name="greetingsCategoriesList" scope="session">
  <li><a href="displayCards.do?contentCategoryId=<bean:write name="category" property="contentCategoryId"/>"><bean:write name="category" property="name"/></a></li>
</logic:iterate></ul>
</body></html>
