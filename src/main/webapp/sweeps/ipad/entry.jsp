<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Win an iPad</h1><html:errors/>
<html:form action="/ipadSweepsSubmit"><html:hidden property="sweepSEPId" value="103"/> <html:hidden property="sweepsPrizeId" value="200"/>
First name <html:text property="firstName"/> Last name <html:text property="lastName"/>
E-mail <html:text property="emailAddress"/> Address <html:text property="address1"/> <html:text property="address2"/>
City <html:text property="city"/> State <html:select property="subdivision"><logic:present name="subdivisions" scope="session"><html:options collection="subdivisions" property="subdivisionCode" labelProperty="name1"/></logic:present></html:select> Zip <html:text property="postalCode"/>
Country <html:text property="country"/> Phone <html:text property="phoneNumber"/> <html:submit value="Enter"/></html:form>
</body></html>
