<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><head><title>Sorry</title></head><body><h1 id="failure">Sorry, the treasure hunt is not available</h1></body></html>
