<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Store CS sign in</title></head><body>
<div class="errors"><html:errors/></div>
<form action="login.do" method="post">
User <input type="text" name="username"/> Password <input type="password" name="password"/> <input type="submit" value="Sign in"/>
</form>
</body></html>
