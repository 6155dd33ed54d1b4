<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>RDYF Store</title></head><body>
<h1>RDYF Store</h1>
<ul><logic:iterate id="category" name="categories" scope="session">
<li><a href="rDYFCategory.do?storeid=<bean:write name="storeid" scope="session"/>&amp;categoryid=<bean:write name="category" property="categoryId"/>"><bean:write name="category" property="title"/></a></li>
</logic:iterate></ul>
<p><a href="rDYFCart.do">Cart</a></p>
</body></html>
