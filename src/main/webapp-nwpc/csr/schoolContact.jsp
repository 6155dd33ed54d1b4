<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>School contact</h1>
<html:form action="/csr/saveCsrSchoolContact">
<html:hidden property="wordPowerId"/> <html:hidden property="schoolId"/> <html:hidden property="postalAddressId"/> <html:hidden property="teacherEmailId"/>
<html:text property="schoolName"/> <html:text property="teacherFirstName"/> <html:text property="teacherLastName"/> <html:text property="teacherEmail"/>
<html:text property="address1"/> <html:text property="address2"/> <html:text property="city"/> <html:text property="state"/> <html:text property="postalCode"/>
<html:text property="willAttend"/> <html:checkbox property="emailOptOut"/> Comment <html:text property="csrComment"/>
<html:submit value="Save"/></html:form>
<% String passwordPage = "/csr/saveCsrContactPassword.do"; %><%@ include file="passwordAndComments.jspf" %>
</body></html>
