<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Thank you! Here are our special offers</title></head><body>
<h1 id="specialOffers">Thank you! Here are our special offers</h1><p>Your submission was received.</p>
</body></html>
