<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- send a content to a friend --%>
<html><head><title>rd - send to a friend</title></head><body>
<logic:present name="content" scope="request"><h1 id="title"><bean:write name="content" property="titleText"/></h1></logic:present>
<div id="errors"><html:errors/></div>
<html:form action="/sendToAFriend">
  <html:hidden property="contentId"/>
  Friend's email <html:text property="recipientEmailAddress"/> Your name <html:text property="senderName"/>
  Your email <html:text property="senderEmailAddress"/> Note <html:textarea property="note"/>
  <html:submit/>
</html:form>
</body></html>
