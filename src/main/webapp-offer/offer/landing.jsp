<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- The page an order step returns to when its form has mistakes. --%>
<html><head><title>Your order</title></head><body>
<h1>Please check your order</h1>
<div id="errors"><html:errors/><logic:present name="baseErrors" scope="session"><html:errors name="baseErrors"/></logic:present></div>
<logic:present name="rootOfferPackage" scope="session"><p id="package"><bean:write name="rootOfferPackage" property="name" scope="session"/></p></logic:present>
</body></html>
