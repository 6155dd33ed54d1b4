<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Store</title></head><body>
<div class="errors"><html:errors/></div>
<p>Your request could not be completed, or has been taken: please return to the <a href="cart.do">cart</a>.</p>
</body></html>
