<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Write your card</title></head><body>
<h1>Write your card: <span id="card"><bean:write name="greetingContent" property="titleText" scope="session"/></span></h1>
<div id="errors"><html:errors/></div>
<html:form action="/previewGreeting">
  <html:hidden property="greetingContentId"/>
  Your first name <html:text property="senderFirstName"/><br>
  Your last name <html:text property="senderLastName"/><br>
  Your email <html:text property="senderEmail"/><br>
  To (first name) <html:text property="recipientFirstName"/><br>
  To (last name) <html:text property="recipientLastName"/><br>
  To (email) <html:text property="recipientEmail"/><br>
  Message <html:textarea property="message"/><br>
  <html:submit value="Preview"/>
</html:form>
</body></html>
