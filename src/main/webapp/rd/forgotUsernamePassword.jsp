<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- a forgotten password, in the three steps of ForgotUsernamePasswordForm: the e-mail address, the answer to the
     secret question, a new password --%>
<html><head><title>rd - forgot your password?</title></head><body>
<div id="errors"><html:errors/></div>
<logic:empty name="forgotUsernamePasswordForm" property="hintQuestion">
<html:form action="/forgotUsernamePassword"><input type="hidden" name="currentStep" value="1"/>
  E-mail address <html:text property="email"/> <html:submit/></html:form>
</logic:empty>
<logic:notEmpty name="forgotUsernamePasswordForm" property="hintQuestion"><logic:empty name="forgotUsernamePasswordForm" property="username">
<p id="hintQuestion"><bean:write name="forgotUsernamePasswordForm" property="hintQuestion"/></p>
<html:form action="/forgotUsernamePassword"><input type="hidden" name="currentStep" value="2"/>
  Answer <html:text property="hintAnswer"/> <html:submit/></html:form>
</logic:empty></logic:notEmpty>
<logic:notEmpty name="forgotUsernamePasswordForm" property="username">
<p id="username">User name <bean:write name="forgotUsernamePasswordForm" property="username"/></p>
<html:form action="/submitUpdatePassword"><input type="hidden" name="currentStep" value="3"/>
  New password <html:password property="password" redisplay="false"/> Again <html:password property="confirmPassword" redisplay="false"/>
  <html:submit/></html:form>
</logic:notEmpty>
</body></html>
