<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Store</title></head><body>
<div class="errors"><html:errors/></div>
<p>Your session has ended or the request could not be completed. Please enter the store again.</p>
</body></html>
