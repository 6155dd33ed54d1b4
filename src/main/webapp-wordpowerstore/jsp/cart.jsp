<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Cart</title></head><body>
<h1>Your cart</h1>
<div class="errors"><html:errors/></div>
<logic:present name="cart" scope="session">
<form action="wPShoppingCartDispatch.do" method="post">
<table>
<logic:iterate id="item" name="cart" property="allCartItem" scope="session">
<tr class="item"><td><bean:write name="item" property="title"/></td>
  <td><input type="text" size="3" name="<bean:write name="item" property="cartItemId"/>" value="<bean:write name="item" property="quantity"/>"/></td>
  <td class="price"><bean:write name="item" property="priceUnit" format="0.00"/></td>
  <td><a href="wPRemoveFromCart.do?skuid=<bean:write name="item" property="skuId"/>">remove</a></td></tr>
</logic:iterate>
</table>
<p>Items: <span id="cartQuantity"><bean:write name="cartQuantity" scope="session" ignore="true"/></span>
   Subtotal: <span id="cartTotal"><bean:write name="cartTotal" scope="session" ignore="true"/></span>
   Shipping: <span id="shipping"><bean:write name="shipping" scope="session" ignore="true"/></span>
   Total: <span id="orderTotal"><bean:write name="orderTotal" scope="session" ignore="true"/></span></p>

<input type="image" name="updateCart" alt="Update cart"/> <input type="image" name="checkout" alt="Checkout"/>
</form>
</logic:present>
</body></html>
