<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Invalid UPC code</title></head><body>
<h1>Invalid UPC code</h1>
<p id="message">The UPC code you entered is not one of this promotion's products. Please check the code and try again.</p>
</body></html>
