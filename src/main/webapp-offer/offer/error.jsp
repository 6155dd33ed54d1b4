<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%-- The page the Hibernate filter shows when a request of the offer application fails. --%>
<html><head><title>Offer</title></head><body>
<h1>Sorry</h1>
<p id="message">Your request could not be completed. Please start your order again.</p>
</body></html>
