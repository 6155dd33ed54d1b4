<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1>National Word Power Challenge</h1>
<html:errors/>
<html:form action="/login">User id <html:text property="username"/> Password <html:password property="password"/> <html:submit value="Log in"/></html:form>
<p><a href="openPracticeQuestions.do">Practice questions</a> - <a href="openRegistration.do">Register your school</a></p>
</body></html>
