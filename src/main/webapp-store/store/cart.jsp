<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/store.tld" prefix="store" %>
<html><head><title>Cart</title></head><body>
<h1>Your cart</h1>
<div class="errors"><html:errors/></div>
<store:buyNowMsg><p id="buyNowMsg">Your cart already held items: the item was added to it. Check out when you are ready.</p></store:buyNowMsg>
<logic:present name="cart" scope="session">
<form action="shoppingCartDispatch.do" method="post">
<table>
<tr><th><bean:message key="cart.item"/></th><th><bean:message key="cart.quantity"/></th><th><bean:message key="cart.unit"/></th><th><bean:message key="cart.subtotal"/></th><th><bean:message key="cart.paymentMethod"/></th><th><bean:message key="cart.firstInstallment"/></th><th><bean:message key="cart.saleCode"/></th><th></th></tr>
<logic:iterate id="item" name="cart" property="allCartItem" scope="session">
<tr class="item">
  <td><bean:write name="item" property="title"/></td>
  <td><input type="text" size="3" name="<bean:write name="item" property="cartItemId"/>" value="<bean:write name="item" property="quantity"/>"/></td>
  <td class="price"><store:price item="item"/></td>
  <td class="lineTotal"><store:cartSubTotal item="item"/></td>
  <td class="payment"><store:payment item="item"/></td>
  <td class="firstInstallment"><store:firstInstallment item="item"/></td>
  <td><input type="text" size="8" name="saleCode<bean:write name="item" property="cartItemId"/>" value="<bean:write name="item" property="saleCode"/>"/></td>
  <td><a href="removeFromCart.do?skuid=<bean:write name="item" property="skuId"/>">remove</a></td>
</tr>
</logic:iterate>
</table>
<store:shippingTotal/>
<p class="subtotal"><bean:message key="cart.subtotal"/>: <span id="productsTotal"><bean:write name="cartProductsTotal" scope="request" ignore="true"/></span>
   <bean:message key="cart.shipping"/>: <span id="shippingTotal"><bean:write name="cartShippingTotal" scope="request" ignore="true"/></span>
   <bean:message key="cart.grandtotal"/>: <span id="grandTotal"><bean:write name="cartTotal" scope="request" ignore="true"/></span></p>
<store:showFirstInstallmentValue><p><bean:message key="cart.firstInstallment"/>: <span id="firstInstallmentsTotal"><bean:write name="cartFirstInstallmentsGrandTotal" scope="request" ignore="true"/></span></p></store:showFirstInstallmentValue>
<input type="submit" name="method" value="<bean:message key="cart.update"/>"/>
<input type="submit" name="method" value="<bean:message key="cart.shopping"/>"/>
<input type="submit" name="method" value="<bean:message key="cart.checkout"/>"/>
</form>
</logic:present>
<logic:notPresent name="cart" scope="session"><p>Your cart is empty.</p></logic:notPresent>
</body></html>
