<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><head><title>Your subscription</title></head><body>
<h1>Your subscription</h1>
<p>Account <span id="accountNumber"><bean:write name="account" property="accountNumber" scope="session"/></span>:
   <bean:write name="account" property="fullName" scope="session" ignore="true"/>,
   <bean:write name="account" property="address1" scope="session" ignore="true"/>, <bean:write name="account" property="city" scope="session" ignore="true"/></p>
<p>Status <bean:write name="account" property="accountStatus" scope="session" ignore="true"/>,
   balance <span id="balance"><bean:write name="account" property="accountBalance" scope="session"/></span>,
   last issue <bean:write name="account" property="expiringIssueDescription" scope="session" ignore="true"/></p>
<form action="magAccountDispatch.do" method="post">
<input type="submit" name="method" value="<bean:message key="magAccountForm.changeAddressButton.displayname"/>"/>
<input type="submit" name="method" value="<bean:message key="magAccountForm.makePaymentButton.displayname"/>"/>
<input type="submit" name="method" value="<bean:message key="magAccountForm.renewSubscriptionButton.displayname"/>"/>
</form>
<p><a href="missingIssue.do">Report a missing issue</a> | <a href="emailUsLanding.do">E-mail us</a></p>
</body></html>
