<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Your heart disease risk</title></head><body>
<h1 id="result">High risk: more than 20%</h1>
<p>Your chance of heart disease in the next 10 years is more than 20 percent. See your doctor.</p>
</body></html>
