<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1>School contact</h1>
<html:form action="/contact/saveSchoolContact">
<html:hidden property="schoolId"/><html:hidden property="postalAddressId"/><html:hidden property="contactId"/><html:hidden property="contactEmailId"/>
<html:text property="schoolName"/> <html:text property="contactFirstName"/> <html:text property="contactLastName"/> <html:text property="contactEmailAddress"/>
<html:text property="address1"/> <html:text property="address2"/> <html:text property="city"/> <html:text property="stateCode"/> <html:text property="postalCode"/>
Will attend <html:text property="contactWillAttend"/>
<html:checkbox property="contactOptOutRdOffers"/> No Reader's Digest offers <html:checkbox property="contactOptOutPartnerOffers"/> No partner offers
<html:submit value="Save"/></html:form>
</body></html>
