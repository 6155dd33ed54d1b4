<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Email this cartoon</title></head><body>
<h1>Email this cartoon</h1>
<div id="errors"><html:errors/></div>
<logic:present name="captchaFailed"><p id="captchaFailed">The words you typed did not match. Please try again.</p></logic:present>
<html:form action="/submitEmailThisCartoon">
  Your email <html:text property="emailAddress"/><br>
  Your friends' emails (up to three, comma separated) <html:text property="recipientEmailAddress"/><br>
  Message <html:textarea property="submission"/><br>
  <html:checkbox property="copySender"/> Send me a copy<br>
  <html:hidden property="contentId" value="${param.contentId}"/><html:hidden property="url"/><html:hidden property="contentName"/>
  <logic:present name="captchaPublicKey"><script type="text/javascript" src="<%= request.getContextPath() %>/recaptcha/challenge?k=<bean:write name="captchaPublicKey"/>"></script>
  <noscript><iframe src="<%= request.getContextPath() %>/recaptcha/noscript?k=<bean:write name="captchaPublicKey"/>"></iframe></noscript></logic:present>
  <html:submit value="Send"/>
</html:form>
</body></html>
