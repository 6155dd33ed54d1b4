<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Ailment survey</title></head><body>
<h1>Which state do you live in?</h1>
<div id="errors"><html:errors/></div>
<form action="<%= request.getContextPath() %>/submitAilmentSurveyStateCheck.do" method="post">
  <select name="stateSelection"><option value="">choose</option>
  <logic:present name="subdivisions" scope="session"><logic:iterate id="state" name="subdivisions" scope="session">
    <option value="<bean:write name="state" property="subdivisionCode"/>"><bean:write name="state" property="name1"/></option>
  </logic:iterate></logic:present>
  </select>
  <input type="submit" value="Continue">
</form>
</body></html>
