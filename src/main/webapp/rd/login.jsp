<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- log in --%>
<html><head><title>rd - log in</title></head><body>
<div id="errors"><html:errors/></div>
<html:form action="/login">
  User name <html:text property="username"/> Password <html:password property="password" redisplay="false"/>
  <html:checkbox property="rememberMe" value="true"/> Remember me
  <html:submit/>
</html:form>
</body></html>
