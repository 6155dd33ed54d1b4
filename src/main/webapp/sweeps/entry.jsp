<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<h1>Enter the sweepstakes</h1>
<html:form action="/sweepsEntryBasicLanding">First name <html:text property="bill_first_name"/> Last name <html:text property="bill_last_name"/>
E-mail <html:text property="bill_email"/> Address <html:text property="bill_street_1"/> <html:text property="bill_street_2"/>
City <html:text property="bill_city"/> State <html:text property="bill_state"/> Zip <html:text property="bill_zip"/>
Phone <html:text property="bill_phone"/></html:form>
</body></html>
