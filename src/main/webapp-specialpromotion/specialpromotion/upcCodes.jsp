<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Products of the promotion</title></head><body>
<h1>UPC codes of the promotion's products</h1>
<ul><logic:iterate id="code" name="allowedUPCCodesList"><li class="upc"><bean:write name="code"/></li></logic:iterate></ul>
</body></html>
