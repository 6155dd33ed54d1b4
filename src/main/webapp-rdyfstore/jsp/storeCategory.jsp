<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>RDYF Store</title></head><body>
<h1><bean:write name="categoryTitle" scope="session" ignore="true"/></h1>
<logic:iterate id="sku" name="skuList" scope="session">
<div class="sku"><b><bean:write name="sku" property="title"/></b> <bean:write name="sku" property="priceRegular" format="0.00"/>
  <logic:equal name="sku" property="buy31Free" value="true">buy 3, get 1 free</logic:equal>
  <form action="rDYFAddToCart.do" method="post"><input type="hidden" name="skuId" value="<bean:write name="sku" property="skuId"/>"/>
  <input type="hidden" name="categoryId" value="<bean:write name="categoryid" scope="session"/>"/><input type="submit" value="Add to cart"/></form></div>
</logic:iterate>
<p><a href="rDYFCart.do">Cart</a></p>
</body></html>
