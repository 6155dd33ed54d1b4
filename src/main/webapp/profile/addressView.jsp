<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Your address</h1>
<html:errors/>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<bean:define id="shown" name="org.apache.struts.action.mapping.instance" property="name" type="java.lang.String"/>
<p><bean:write name="<%= shown %>" property="firstName" ignore="true"/> <bean:write name="<%= shown %>" property="lastName" ignore="true"/><br/>
<bean:write name="<%= shown %>" property="address1" ignore="true"/><br/>
<bean:write name="<%= shown %>" property="city" ignore="true"/> <bean:write name="<%= shown %>" property="subdivisionCode" ignore="true"/> <bean:write name="<%= shown %>" property="postalCode" ignore="true"/><br/>
<bean:write name="<%= shown %>" property="country" ignore="true"/></p>
</body></html>
