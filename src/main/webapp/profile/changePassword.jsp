<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Change your password</h1>
<html:errors/>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<html:form action="/submitChangePassword">
Current password: <html:password property="oldPassword"/><br/>
New password: <html:password property="newPassword"/><br/>
Confirm new password: <html:password property="confirmPassword"/><br/>
<html:submit value="Change"/>
</html:form>
</body></html>
