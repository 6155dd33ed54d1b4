<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Thank you for your purchase</h1>
<logic:present name="bundle"><p>You now have access to <bean:write name="bundle" property="name"/>.</p></logic:present>
<logic:present name="content"><p>You now have access to <bean:write name="content" property="titleText"/>.</p></logic:present>
</body></html>
