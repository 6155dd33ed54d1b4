<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1>Student</h1>
<html:form action="/contact/saveContactStudent">
<html:hidden property="studentId"/> <html:hidden property="parentId"/>
<html:text property="firstName"/> <html:text property="lastName"/> <html:text property="gender"/> grade <html:text property="grade"/>
born <html:text property="dateOfBirthMonth"/>/<html:text property="dateOfBirthDay"/>/<html:text property="dateOfBirthYear"/>
attends <html:text property="willAttend"/>
<html:submit value="Save"/></html:form>
</body></html>
