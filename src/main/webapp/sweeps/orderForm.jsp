<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.Enumeration" %>
<jsp:useBean id="orderForm" class="com.zalvedex.jsp.bean.form.SweepsOrderFormHandler" scope="session"/>
<jsp:useBean id="userInfo" class="com.zalvedex.jsp.bean.entity.UserInfo" scope="request"/>
<jsp:setProperty name="userInfo" property="*"/>
<%
    // the offer of the tracking id (payment type 1), then the visitor's record of a key, then the posted fields
    orderForm.clearErrors();
    String trkid = request.getParameter("trkid");
    String promoKey = orderForm.getPromoKey(trkid, "1");
    String oracleId = (promoKey == null) ? null : orderForm.getOracleId(promoKey);
    boolean posted = "POST".equals(request.getMethod());
    if (!posted && userInfo.getKey() != null) orderForm.getUserInfoFromKey(userInfo, userInfo.getKey());
    if (posted && !orderForm.validate(userInfo))
        orderForm.putError("required", "Please fill in your first and last name, address, city and ZIP code.");
    String[][] states = orderForm.getStateList();
%>
<html><body>
<h1>Order and enter the sweepstakes</h1>
<% for (Enumeration e = orderForm.getErrorMessages(); e.hasMoreElements();) { %><p class="error"><%= e.nextElement() %></p><% } %>
<% if (posted && !orderForm.hasErrors()) { %>
<p>Thank you, <%= userInfo.getFirstName() %> <%= userInfo.getLastName() %>: we have your order of offer <%= oracleId %> (promo key <%= promoKey %>, offer flow <%= orderForm.getOfferId() %>).</p>
<% } else { %>
<form method="post" action="orderForm.jsp">
<input type="hidden" name="trkid" value="<%= trkid == null ? "" : trkid %>">
<input type="hidden" name="key" value="<%= userInfo.getKey() == null ? "" : userInfo.getKey() %>">
First name <input name="firstName" value="<%= userInfo.getFirstName() %>">
Last name <input name="lastName" value="<%= userInfo.getLastName() %>">
Address <input name="address1" value="<%= userInfo.getAddress1() %>"> <input name="address2" value="<%= userInfo.getAddress2() %>">
City <input name="city" value="<%= userInfo.getCity() %>">
State <select name="state"><% for (int i = 0; i < states[0].length; i++) { %>
<option value="<%= states[1][i] %>" <%= userInfo.isStateSelected(states[1][i]) %>><%= states[0][i] %></option><% } %></select>
ZIP <input name="zipCode" value="<%= userInfo.getZipCode() %>">
Phone <input name="phone" value="<%= userInfo.getPhone() %>">
E-mail <input name="email" value="<%= userInfo.getEmail() %>">
<input type="submit" value="Order">
</form>
<% } %>
</body></html>
