<%@ page contentType="text/html; charset=ISO-8859-1" import="com.zalvedex.rdlp.util.RDLPUtils, com.zalvedex.rdlp.bean.RDLPOffer" %>
<% RDLPOffer offer = RDLPUtils.getRotatingOffer(); %>
<html><body>
<h1>Save <%= offer.getOfferPercentage() %>%</h1>
<img src="<%= offer.getOfferImage() %>" alt="offer">
<p>Only $<%= offer.getOfferPrice() %></p>
<a href="/sweeps/orderForm.jsp?trkid=<%= offer.getOfferTrkid() %>">Order now</a>
</body></html>
