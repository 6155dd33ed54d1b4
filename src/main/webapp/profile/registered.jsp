<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Thank you for registering</h1>
<logic:present name="sessionProfile" scope="session"><p>Member: <bean:write name="sessionProfile" property="memberName" scope="session"/> (<bean:write name="sessionProfile" property="emailAddress" scope="session" ignore="true"/>)</p></logic:present>
<p>A confirmation email is on its way.</p>
<logic:present name="purchaseChoice" scope="session"><p><a href="/openRegisterAddressPurchase.do">Continue with your purchase</a></p></logic:present>
</body></html>
