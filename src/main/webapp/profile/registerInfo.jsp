<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Tell us about yourself</h1>
<html:errors/>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<html:form action="/registerSecondStepLanding">
Country: <html:text property="country"/><br/>
<html:submit value="Continue"/>
</html:form>
<logic:present name="subdivisions" scope="session"><ul>
<logic:iterate id="s" name="subdivisions" scope="session"><li><bean:write name="s" property="subdivisionCode"/> <bean:write name="s" property="name1"/></li></logic:iterate>
</ul></logic:present>
</body></html>
