<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1>Your address</h1>
<html:form action="/parent/saveParentAddress">
<html:hidden property="postalAddressId"/>
<html:text property="address1"/> <html:text property="address2"/> <html:text property="city"/>
<html:select property="stateCode"><html:options name="stateCodes"/></html:select> <html:text property="postalCode"/>
<html:submit value="Save"/></html:form>
</body></html>
