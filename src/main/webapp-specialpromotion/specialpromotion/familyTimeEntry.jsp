<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Family Time</title></head><body>
<h1>Family Time</h1>
<form method="post" action="familyTimeSubmit.do">
  <input type="hidden" name="sourceId" value="<bean:write name="familyTimeSubmissionForm" property="sourceId"/>"/><span id="sourceId"><bean:write name="familyTimeSubmissionForm" property="sourceId"/></span>
  <p>First name <input type="text" name="firstName"/> Last name <input type="text" name="lastName"/></p>
  <p>Address <input type="text" name="address1"/> <input type="text" name="address2"/> City <input type="text" name="city"/></p>
  <p>State <select name="subdivision">
    <logic:present name="subdivisions" scope="session"><logic:iterate id="s" name="subdivisions" scope="session">
      <option value="<bean:write name="s" property="subdivisionCode"/>"><bean:write name="s" property="name1"/></option>
    </logic:iterate></logic:present></select>
  Zip <input type="text" name="postalCode"/> <input type="hidden" name="country" value="<bean:write name="familyTimeSubmissionForm" property="country" ignore="true"/>"/></p>
  <p>E-mail <input type="text" name="emailAddress"/></p>
  <input type="submit" value="Enter"/>
</form>
</body></html>
