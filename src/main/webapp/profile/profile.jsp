<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Your profile</h1>
<html:errors/>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<logic:present name="sessionProfile" scope="session"><p>Member: <bean:write name="sessionProfile" property="memberName" scope="session"/> (<bean:write name="sessionProfile" property="emailAddress" scope="session" ignore="true"/>)</p></logic:present>
<html:form action='<%= request.getAttribute("rdProfileForm") != null ? "/rdUpdateProfile" : "/updateProfile" %>'>
Login name: <html:text property="username" readonly="true"/><br/>
Email address: <html:text property="emailAddress"/><br/>
Hint question: <html:text property="hintQuestion"/><br/>
Hint answer: <html:text property="hintAnswer"/><br/>
First name: <html:text property="firstName"/><br/>
Last name: <html:text property="lastName"/><br/>
Address: <html:text property="address1"/><br/>
<html:text property="address2"/><br/>
City: <html:text property="city"/><br/>
State: <html:text property="subdivisionCode"/><br/>
Country: <html:text property="country"/><br/>
Postal code: <html:text property="postalCode"/><br/>
Birth date (year, month from 0, day): <html:text property="birthYear" size="4"/> <html:text property="birthMonth" size="2"/> <html:text property="birthDay" size="2"/><br/>
Gender: <html:text property="gender"/><br/>
Occupation: <html:text property="occupation"/><br/>
Annual income: <html:text property="annualIncome"/><br/>
<html:submit value="Save"/>
</html:form>
</body></html>
