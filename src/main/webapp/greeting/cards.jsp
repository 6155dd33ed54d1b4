<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Choose a card</title></head><body>
<h1>Choose a card</h1>
<div id="errors"><html:errors/></div>
<form action="validateCardSelection.do" method="post">
<ul id="cards"><logic:iterate id="card" name="greetingsList" scope="session">
  <li><input type="radio" name="greetingContentId" value="<bean:write name="card" property="contentId"/>"> <bean:write name="card" property="titleText"/></li>
</logic:iterate></ul>
<input type="submit" value="Personalize">
</form>
<p><a href="displayCardsCategories.do">Other categories</a></p>
</body></html>
