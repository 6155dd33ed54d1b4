<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Store</title></head><body>
<h1 id="title"><bean:write name="sku" property="title"/></h1>
<p><bean:write name="sku" property="descriptionLong" ignore="true"/></p>
<p>Price <bean:write name="sku" property="priceRegular" format="0.00"/></p>
<form action="cartDispatch.do" method="post">
  <input type="hidden" name="skuId" value="<bean:write name="sku" property="skuId"/>"/>
  <input type="submit" name="method" value="<bean:message key="sku.addToCart"/>"/>
</form>
<ul id="related"><logic:iterate id="related" name="relatedSkus" scope="request"><li><a href="viewSku.do?storeid=<bean:write name="storeid" scope="session"/>&amp;skuid=<bean:write name="related" property="skuId"/>"><bean:write name="related" property="title"/></a></li></logic:iterate></ul>
<p><a href="cart.do">Cart</a></p>
</body></html>
