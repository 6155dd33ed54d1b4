<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>You have an e-card</title></head><body>
<h1 id="card"><bean:write name="greetingContent" property="titleText"/></h1>
<p>Dear <span id="to"><bean:write name="greeting" property="recipientFirstName" scope="session"/></span>,</p>
<p id="message"><bean:write name="greeting" property="message" scope="session"/></p>
<p>From <span id="from"><bean:write name="greeting" property="senderFirstName" scope="session"/></span></p>
<p>Received <span id="received"><bean:write name="greeting" property="receivedDate" scope="session" format="yyyy-MM-dd"/></span></p>
<p><a href="openThankYouForm.do?greetingContentId=<bean:write name="greetingContent" property="contentId"/>">Send a thank you</a></p>
</body></html>
