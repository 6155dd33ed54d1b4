<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Send your card to friends</title></head><body>
<h1>Send <span id="card"><logic:present name="greetingContent" scope="session"><bean:write name="greetingContent" property="titleText" scope="session"/></logic:present></span> to friends</h1>
<div id="errors"><html:errors/></div>
<html:form action="/manyRecipientSaveGreeting">
  <html:hidden property="greetingContentId"/>
  Your first name <html:text property="senderFirstName"/><br>
  Your last name <html:text property="senderLastName"/><br>
  Your email <html:text property="senderEmail"/><br>
<% for (int i = 0; i < 3; i++) { String key = "recipient" + i; %>
  Friend <%= i + 1 %>: first name <html:text property='<%= "recipientFirstNames(" + key + ")" %>'/>
  last name <html:text property='<%= "recipientLastNames(" + key + ")" %>'/>
  email <html:text property='<%= "recipientEmails(" + key + ")" %>'/><br>
<% } %>
  Message <html:textarea property="message"/><br>
  <html:submit value="Send"/>
</html:form>
</body></html>
