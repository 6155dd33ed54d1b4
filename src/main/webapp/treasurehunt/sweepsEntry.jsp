<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Treasure hunt sweepstakes</title></head><body>
<h1>You found treasure <span id="treasure"><%= request.getParameter("treasureNumber") %></span>! Enter the sweepstakes</h1>
<form action="<%= request.getContextPath() %>/foundTreasure.do" method="post">
  First name <html:text name="sweepsEntryForm" property="bill_first_name"/><br>
  Last name <html:text name="sweepsEntryForm" property="bill_last_name"/><br>
  Address <html:text name="sweepsEntryForm" property="bill_street_1"/><br>
  City <html:text name="sweepsEntryForm" property="bill_city"/><br>
  State <select name="bill_state"><logic:iterate id="state" name="miniboxstates" scope="session">
    <option value="<bean:write name="state" property="stateAbbreviation" ignore="true"/>"><bean:write name="state" property="stateName" ignore="true"/></option></logic:iterate></select><br>
  ZIP code <html:text name="sweepsEntryForm" property="bill_zip"/><br>
  Email <html:text name="sweepsEntryForm" property="bill_email"/><br>
  <input type="submit" value="Enter">
</form>
</body></html>
