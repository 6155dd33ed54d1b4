<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/store.tld" prefix="store" %>
<html><head><title>Store</title></head><body>
<store:topBanner><logic:present name="headerAdvertisement" scope="session"><div id="topBanner"><img src="<bean:message key="advertiser.image"/><bean:write name="headerAdvertisement" property="bannerImageUrl" scope="session"/>" alt="<bean:write name="headerAdvertisement" property="advertTitle" scope="session"/>"/></div></logic:present></store:topBanner>
<h1>Store <bean:write name="storeid" scope="session"/></h1>
<p id="categoryPath"><store:categoryNav id="crumb"><a href="categorySkuList.do?storeid=<bean:write name="crumb" property="storeId"/>&amp;categoryid=<bean:write name="crumb" property="categoryId"/>"><bean:write name="crumb" property="title"/></a> / </store:categoryNav></p>
<ul id="categories">
<store:categoryMenu id="category">
  <li><a href="categorySkuList.do?storeid=<bean:write name="category" property="storeId"/>&amp;categoryid=<bean:write name="category" property="categoryId"/>"><bean:write name="category" property="title"/></a></li>
</store:categoryMenu>
</ul>
<form action="search.do" method="post">Search: <input type="text" name="queryString"/> <input type="submit" value="Search"/></form>
<logic:iterate id="sku" name="skuList" scope="request">
<div class="sku">
  <b><bean:write name="sku" property="title"/></b> <bean:write name="sku" property="subtitle" ignore="true"/>
  price <bean:write name="sku" property="priceRegular" format="0.00"/>
  <logic:greaterThan name="sku" property="priceSale" value="0">sale <bean:write name="sku" property="priceSale" format="0.00"/></logic:greaterThan>
  <form action="cartDispatch.do" method="post">
    <input type="hidden" name="skuId" value="<bean:write name="sku" property="skuId"/>"/>
    <input type="submit" name="method" value="<bean:message key="sku.addToCart"/>"/>
    <input type="submit" name="method" value="<bean:message key="sku.buyNow"/>"/>
  </form>
</div>
</logic:iterate>
<logic:present name="pageLink" scope="request">pages:
<logic:iterate id="pageEntry" name="pageLink" scope="request"><a href="categorySkuList.do?storeid=<bean:write name="storeid" scope="session"/>&amp;categoryid=<bean:write name="categoryid" scope="session"/>&amp;index=<bean:write name="pageEntry" property="value"/>"><bean:write name="pageEntry" property="key"/></a> </logic:iterate>
</logic:present>
<p><a href="cart.do">Cart</a></p>
</body></html>
