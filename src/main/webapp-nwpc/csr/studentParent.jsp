<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1>Student and parent</h1>
<html:form action="/csr/saveCsrStudentParent">
<html:hidden property="parentId"/> <html:hidden property="studentId"/> <html:hidden property="parentEmailId"/> <html:hidden property="studentPostalAddressId"/>
<html:text property="studentFirstName"/> <html:text property="studentLastName"/> <html:text property="parentFirstName"/> <html:text property="parentLastName"/>
<html:text property="parentEmail"/> <html:text property="city"/> <html:text property="state"/> Comment <html:text property="csrComment"/>
<html:submit value="Save"/></html:form>
</body></html>
