<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Your details</title></head><body>
<div class="errors"><html:errors/></div>
<p>Your details and order (this view is not written yet: see the report of part 4).</p>
</body></html>
