<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1>Your student</h1>
<html:form action="/parent/saveParentStudent">
<html:hidden property="parentId"/><html:hidden property="parentEmailId"/><html:hidden property="studentId"/>
<html:hidden property="studentPostalAddressId"/><html:hidden property="parentPostalAddressId"/>
Student <html:text property="firstName"/> <html:text property="lastName"/> <html:text property="gender"/>
born <html:text property="monthOfBirth"/>/<html:text property="dayOfBirth"/>/<html:text property="yearOfBirth"/>
Needs <html:text property="otherNeeds"/> <html:text property="disability"/>
Parent <html:text property="parentFirstName"/> <html:text property="parentLastName"/> <html:text property="parentEmailAddress"/>
<html:text property="parentPhoneNumber"/>
Address <html:text property="address1"/> <html:text property="address2"/> <html:text property="city"/> <html:text property="stateCode"/> <html:text property="postalCode"/>
<% for (int g = 1; g <= 4; g++) { %>Guest <%= g %> <input type="hidden" name="guest<%= g %>Id" value="<bean:write name="parentStudentForm" property='<%= "guest" + g + "Id" %>'/>">
<input name="guest<%= g %>FirstName" value="<bean:write name="parentStudentForm" property='<%= "guest" + g + "FirstName" %>'/>">
<input name="guest<%= g %>LastName" value="<bean:write name="parentStudentForm" property='<%= "guest" + g + "LastName" %>'/>">
<input name="guest<%= g %>Relationship" value="<bean:write name="parentStudentForm" property='<%= "guest" + g + "Relationship" %>'/>">
<% } %>
<html:checkbox property="optOutRdOffers"/> No Reader's Digest offers <html:checkbox property="optOutPartnerOffers"/> No partner offers
<html:submit value="Save"/></html:form>
<p><a href="openParentAddress.do">Change your address</a> - <a href="../logout.do">Log out</a></p>
</body></html>
