<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Preview your card</title></head><body>
<h1>Preview: <bean:write name="greetingContent" property="titleText" scope="session"/></h1>
<p>To <span id="to"><bean:write name="greetingForm" property="recipientFirstName" scope="session"/>
  &lt;<bean:write name="greetingForm" property="recipientEmail" scope="session"/>&gt;</span></p>
<p id="message"><bean:write name="greetingForm" property="message" scope="session"/></p>
<p>From <span id="from"><bean:write name="greetingForm" property="senderFirstName" scope="session"/>
  <bean:write name="greetingForm" property="senderLastName" scope="session"/></span></p>
<form action="saveGreeting.do" method="post"><input type="submit" value="Send"></form>
<p><a href="openGreetingForm.do">Change it</a></p>
</body></html>
