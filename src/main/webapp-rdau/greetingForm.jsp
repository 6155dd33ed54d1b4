<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- write a card (or the thank-you reply to one) --%>
<html><head><title>rdau - write your card</title></head><body>
<h1>Write your card: <span id="card">${sessionScope.greetingContent.titleText}</span></h1>
<div id="errors"><html:errors/></div>
<html:form action="/saveGreeting">
  <html:hidden property="greetingContentId"/>
  Your first name <html:text property="senderFirstName"/><br>
  Your last name <html:text property="senderLastName"/><br>
  Your email <html:text property="senderEmail"/><br>
  To (first name) <html:text property="recipientFirstName"/><br>
  To (last name) <html:text property="recipientLastName"/><br>
  To (email) <html:text property="recipientEmail"/><br>
  Message <html:textarea property="message"/><br>
  <html:submit value="Send"/>
</html:form>
</body></html>
