<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- the cards of an e-card category --%>
<html><head><title>rdau - cards</title></head><body>
<p>category: ${sessionScope.eCardsContentCategoryId}</p>
<ul id="cards"><logic:iterate id="card" name="greetingsList" scope="session">
  <li><a href="openDonorGreetingForm.do?greetingContentId=${card.contentId}">${card.titleText}</a></li></logic:iterate></ul>
</body></html>
