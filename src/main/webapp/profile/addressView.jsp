<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Your address</h1>
<html:errors/>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<p><bean:write name="profileAddressForm" property="firstName" ignore="true"/> <bean:write name="profileAddressForm" property="lastName" ignore="true"/><br/>
<bean:write name="profileAddressForm" property="address1" ignore="true"/><br/>
<bean:write name="profileAddressForm" property="city" ignore="true"/> <bean:write name="profileAddressForm" property="subdivisionCode" ignore="true"/> <bean:write name="profileAddressForm" property="postalCode" ignore="true"/><br/>
<bean:write name="profileAddressForm" property="country" ignore="true"/></p>
</body></html>
