<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><head><title>Stored account</title></head><body>
<p>Account <span id="accountNumber"><bean:write name="account" property="accountNumber" scope="request"/></span>:
   <bean:write name="account" property="fullName" scope="request" ignore="true"/>, <bean:write name="account" property="city" scope="request" ignore="true"/>,
   balance <span id="balance"><bean:write name="account" property="accountBalance" scope="request"/></span></p>
</body></html>
