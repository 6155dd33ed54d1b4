<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><body>
<h1>Your order could not be completed</h1>
<p class="reason"><%= "ccfailed".equals(request.getParameter("err")) ? "Your card was declined." : "We could not take your order; please try again." %></p>
</body></html>
