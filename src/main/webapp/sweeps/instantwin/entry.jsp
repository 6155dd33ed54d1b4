<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<h1>Instant win sweepstakes</h1><html:errors/><p><%= session.getAttribute("errorMessage") == null ? "" : session.getAttribute("errorMessage") %></p>
<html:form action="/instantWinSweepsSubmit"><html:hidden property="sepId" value="105"/> <html:hidden property="spId" value="200"/> <html:hidden property="trkid"/>
First name <html:text property="firstName"/> Last name <html:text property="lastName"/> E-mail <html:text property="emailAddress"/>
Address <html:text property="address1"/> <html:text property="address2"/> City <html:text property="city"/>
State <html:text property="subdivisionCode"/> Zip <html:text property="postalCode"/> <html:submit value="Play"/></html:form>
</body></html>
