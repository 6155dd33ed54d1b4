<%@ page contentType="text/html; charset=ISO-8859-1" import="com.zalvedex.sweeps.bean.SweepsBean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<% SweepsBean sweep = (SweepsBean) session.getAttribute("sweep"); %>
<html><body>
<h1>Vacation sweepstakes</h1><html:errors/>
<% if (sweep != null) { %><p>Entry point <%= sweep.getSepId() %>, enter <%= "D".equals(sweep.getSepFreq()) ? "daily" : "once" %> until <%= sweep.getEndDate() %></p><% } %>
<% if (session.getAttribute("sessionProfile") != null) { %><p>Signed in</p><% } %>
<html:form action="/submitSweepsRegistration"><html:hidden property="sepId" value="101"/> <html:hidden property="spId" value="200"/>
First name <html:text property="firstName"/> Last name <html:text property="lastName"/> E-mail <html:text property="emailAddress"/>
Address <html:text property="address1"/> City <html:text property="city"/> State <html:text property="subdivisionCode"/>
Zip <html:text property="postalCode"/> <label><html:checkbox property="rdSubscriber"/> I read Reader's Digest</label>
To register too: User name <html:text property="username"/> Password <html:password property="password"/>
again <html:password property="confirmPassword"/> Hint <html:text property="hintQuestion"/> <html:text property="hintAnswer"/>
<label><html:checkbox property="terms"/> I accept the terms</label> <html:submit value="Enter"/></html:form>
</body></html>
