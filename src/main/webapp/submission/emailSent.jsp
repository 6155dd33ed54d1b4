<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Sent</title></head><body>
<h1 id="sent">Your email about <bean:write name="contentTitle"/> was sent</h1>
<logic:present name="recipientEmail"><p>To: <span id="recipient"><bean:write name="recipientEmail"/></span></p></logic:present>
</body></html>
