<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1>E-mail launches</h1>
<% for (Iterator i = ((List) request.getAttribute("emailTemplateList")).iterator(); i.hasNext();) { EmailTemplate t = (EmailTemplate) i.next(); %>
<p><a href="openEmailRegistration.do?emailTemplateId=<%= t.getEmailTemplateId() %>"><%= t.getEmailTemplateName() %></a> on <%= t.getDateToLaunch() %></p>
<% } %>
</body></html>
