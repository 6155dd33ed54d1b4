<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Student and parent</h1>
<html:form action="/csr/saveCsrStudentParent">
<html:hidden property="parentId"/> <html:hidden property="studentId"/> <html:hidden property="parentEmailId"/> <html:hidden property="studentPostalAddressId"/>
Student <html:text property="studentFirstName"/> <html:text property="studentLastName"/> Grade <html:text property="grade"/> Gender <html:text property="gender"/>
born <html:select property="monthOfBirth"><% String[] months = new java.text.DateFormatSymbols(Locale.US).getMonths();
for (int m = 0; m < 12; m++) { %><html:option value="<%= String.valueOf(m) %>"><%= months[m] %></html:option><% } %></html:select>
<html:text property="dayOfBirth"/> <html:text property="yearOfBirth"/> Considerations <html:text property="considerations"/>
Address <html:text property="address1"/> <html:text property="address2"/> <html:text property="city"/> <html:text property="state"/> <html:text property="postalCode"/>
Parent <html:text property="parentFirstName"/> <html:text property="parentLastName"/> <html:text property="parentEmail"/> <html:text property="parentPhoneNumber"/>
<html:checkbox property="emailOptOut"/> No e-mail
<% for (int g = 1; g <= 4; g++) { %>Guest <%= g %> <input type="hidden" name="guest<%= g %>Id" value="<bean:write name="csrStudentParentForm" property='<%= "guest" + g + "Id" %>'/>">
<input name="guest<%= g %>FirstName" value="<bean:write name="csrStudentParentForm" property='<%= "guest" + g + "FirstName" %>'/>">
<input name="guest<%= g %>LastName" value="<bean:write name="csrStudentParentForm" property='<%= "guest" + g + "LastName" %>'/>">
<input name="guest<%= g %>Relationship" value="<bean:write name="csrStudentParentForm" property='<%= "guest" + g + "Relationship" %>'/>">
<% } %>
Comment <html:text property="csrComment"/>
<html:submit value="Save"/></html:form>
<% String passwordPage = "/csr/saveCsrParentPassword.do"; %><%@ include file="passwordAndComments.jspf" %>
</body></html>
