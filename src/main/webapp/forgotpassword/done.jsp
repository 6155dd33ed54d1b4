<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Your password was reset</h1>
<html:messages id="msg" name="forgotPasswordMessages" message="false"><p class="message"><bean:write name="msg"/></p></html:messages>
<p>We have emailed you a new password.</p>
</body></html>
