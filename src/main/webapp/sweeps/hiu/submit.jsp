<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<h1>Send us your Humor in Uniform story</h1>
<html:errors/>
<html:form action="/makeHiu">
First name <html:text property="firstName"/> Last name <html:text property="lastName"/>
Address <html:text property="streetAddress1"/> <html:text property="streetAddress2"/> City <html:text property="city"/> State <html:text property="state"/> Zip <html:text property="zipCode"/>
Phone <html:text property="phoneNumber"/> E-mail <html:text property="emailAddress"/>
Branch <html:text property="militaryBranch"/> Rank <html:text property="rank"/> Status <html:text property="status"/>
Story <html:textarea property="joke"/> <html:checkbox property="marriotOptIn"/> Marriott offers <html:checkbox property="RDOptOut"/> No RD offers
<html:submit value="Send"/></html:form>
</body></html>
