<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Word Power Store</title></head><body>
<h1>Word Power Store</h1>
<p><a href="wPCategorySkuList.do?storeid=<bean:write name="storeid" scope="session"/>&amp;categoryid=title">By title</a> |
   <a href="wPCategorySkuList.do?storeid=<bean:write name="storeid" scope="session"/>&amp;categoryid=author">By author</a> |
<logic:iterate id="category" name="categories" scope="session"><a href="wPCategorySkuList.do?storeid=<bean:write name="storeid" scope="session"/>&amp;categoryid=<bean:write name="category" property="categoryId"/>"><bean:write name="category" property="title"/></a> </logic:iterate></p>
<logic:iterate id="sku" name="skuList" scope="session">
<div class="sku"><b><bean:write name="sku" property="title"/></b> by <bean:write name="sku" property="authorFirstName" ignore="true"/> <bean:write name="sku" property="authorLastName" ignore="true"/>,
  <bean:write name="sku" property="priceRegular" format="0.00"/>
  <logic:greaterThan name="sku" property="percentSavings" value="0">save <bean:write name="sku" property="percentSavings"/>%</logic:greaterThan>
  <form action="wPAddToCart.do" method="post"><input type="hidden" name="skuId" value="<bean:write name="sku" property="skuId"/>"/>
  <input type="hidden" name="rtn_pg" value="storeCategory.jsp"/><input type="submit" value="Add to cart"/></form></div>
</logic:iterate>
<p><a href="wPCart.do">Cart</a></p>
</body></html>
