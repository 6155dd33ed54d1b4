<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Your card was sent</title></head><body>
<h1 id="sent">Your card was sent.</h1>
<p><a href="displayCardsCategories.do">Send another card</a></p>
</body></html>
