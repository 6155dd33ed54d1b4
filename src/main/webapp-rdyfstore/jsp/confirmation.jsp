<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Your details</title></head><body>
<div class="errors"><html:errors/></div>
<p>Checkout needs com.zalvedex.util.address.AddressUtils (not yet in the build): see the README.</p>
</body></html>
