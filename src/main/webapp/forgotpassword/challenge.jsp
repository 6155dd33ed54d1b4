<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Answer your secret question</h1>
<html:errors/>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<logic:present name="forgotPasswordData" scope="session"><p class="question"><bean:write name="forgotPasswordData" property="hintQuestion" scope="session"/></p></logic:present>
<html:form action="/challengeSubmit">
Answer: <html:text property="hintAnswer"/><br/>
<html:submit value="Continue"/>
</html:form>
</body></html>
