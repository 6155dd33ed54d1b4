<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Your address</h1>
<html:errors/>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<html:form action="/saveAddress">
First name: <html:text property="firstName"/><br/>
Last name: <html:text property="lastName"/><br/>
Address: <html:text property="address1"/><br/>
<html:text property="address2"/><br/>
City: <html:text property="city"/><br/>
State: <html:text property="subdivisionCode"/><br/>
Country: <html:text property="country"/><br/>
Postal code: <html:text property="postalCode"/><br/>
<html:submit value="Save"/>
</html:form>
</body></html>
