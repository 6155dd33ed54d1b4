<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Your heart disease risk</title></head><body>
<h1 id="result">Your risk is low</h1>
<p>With fewer than two risk factors, your chance of heart disease in the next 10 years is low.</p>
</body></html>
