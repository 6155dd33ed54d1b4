<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Your login details</h1>
<html:errors/>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<% String save = request.getAttribute("rdProfileUserInfoForm") == null ? "/saveUserInfo" : "/rdSaveUserInfo"; %>
<html:form action="<%= save %>">
Login name: <html:text property="username" readonly="true"/><br/>
Email address: <html:text property="emailAddress"/><br/>
Hint question: <html:text property="hintQuestion"/><br/>
Hint answer: <html:text property="hintAnswer"/><br/>
<logic:present name="rdProfileUserInfoForm">Reader's Digest subscriber: <html:select property="rdSubscriber"><html:option value="false">No</html:option><html:option value="true">Yes</html:option></html:select><br/></logic:present>
<html:submit value="Save"/>
</html:form>
</body></html>
