<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Customer service</title></head><body>
<h1>Customer service</h1>
<div class="errors"><html:errors/><logic:present name="baseErrors" scope="session"><html:errors name="baseErrors"/></logic:present></div>
<form action="account.do" method="post">
<select name="productId"><option value="-1">Choose</option><option value="1">Reader's Digest</option><option value="65">Books and Home Entertainment</option></select>
Account number <input type="text" name="accountNumber" value="<bean:write name="account" property="accountNumber" scope="session" ignore="true"/>"/> Zip code <input type="text" name="zipCode"/>
<input type="submit" value="See my account"/>
</form>
</body></html>
