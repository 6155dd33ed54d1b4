<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Your heart disease risk</title></head><body>
<h1 id="result">Moderately high risk: 10% to 20%</h1>
<p>Your chance of heart disease in the next 10 years is 10 to 20 percent.</p>
</body></html>
