<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.bean.ProfileBean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<h1>Register and enter</h1><html:errors/>
<% List errList = (List) session.getAttribute("errorList"); session.removeAttribute("errorList");
   for (int i = 0; errList != null && i < errList.size(); i++) { %><p class="error"><%= errList.get(i) %></p><% } %>
<% ProfileBean epidProfile = (ProfileBean) session.getAttribute("epidProfile");
   if (epidProfile != null) { %><p>Welcome back, <%= epidProfile.getFirstName() %> <%= epidProfile.getLastName() %> (<%= epidProfile.getEmail() %>)</p><% } %>
<form method="post" action="requestSubmitSweepsRegistration.do"><input type="hidden" name="sid" value="306">
User name <input name="username"> Password <input type="password" name="password"> Hint <input name="hintQuestion"> <input name="hintAnswer">
First name <input name="bill_first_name"> Last name <input name="bill_last_name"> Address <input name="bill_street_1"> <input name="bill_street_2">
City <input name="bill_city"> State <input name="bill_state"> Zip <input name="bill_zip"> E-mail <input name="bill_email">
<input type="submit" value="Register"></form>
</body></html>
