<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Customer service</title></head><body>
<div class="errors"><html:errors/><logic:present name="baseErrors" scope="session"><html:errors name="baseErrors"/></logic:present></div>
<logic:present name="confirmation"><p>Confirmation <span id="transactionId"><bean:write name="confirmation" property="transactionId"/></span></p></logic:present>
<p><a href="customerservice/landing.jsp">Customer service</a></p>
</body></html>
