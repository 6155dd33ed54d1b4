<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1>Your student</h1>
<html:form action="/parent/openParentStudent">
Student <html:text property="firstName"/> <html:text property="lastName"/> born <html:text property="monthOfBirth"/>/<html:text property="dayOfBirth"/>/<html:text property="yearOfBirth"/>
Parent <html:text property="parentFirstName"/> <html:text property="parentLastName"/> <html:text property="parentEmailAddress"/>
Address <html:text property="address1"/> <html:text property="city"/> <html:text property="stateCode"/> <html:text property="postalCode"/>
</html:form>
<p><a href="openParentAddress.do">Change your address</a> - <a href="../logout.do">Log out</a></p>
</body></html>
