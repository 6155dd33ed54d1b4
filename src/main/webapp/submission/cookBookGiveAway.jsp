<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Cookbook giveaway</title></head><body>
<h1>Enter the cookbook giveaway</h1>
<div id="errors"><html:errors/></div>
<html:form action="/saveCookBookGiveAwaySubmission">
  <input type="hidden" name="submissionTypeId" value="200">
  First name <html:text property="firstName"/><br>
  Last name <html:text property="lastName"/><br>
  Address <html:text property="address1"/><br>
  Address (line 2) <html:text property="address2"/><br>
  City <html:text property="city"/><br>
  State <html:text property="subdivision"/><br>
  ZIP code <html:text property="postalCode"/><br>
  <html:submit value="Enter"/>
</html:form>
</body></html>
