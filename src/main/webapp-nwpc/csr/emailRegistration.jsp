<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1>Launch date</h1>
<html:form action="/csr/saveEmailRegistration"><html:hidden property="emailTemplateId"/> <html:text property="emailTemplateName"/>
<html:text property="monthDate"/>/<html:text property="dayDate"/>/<html:text property="yearDate"/> <html:submit value="Save"/></html:form>
</body></html>
