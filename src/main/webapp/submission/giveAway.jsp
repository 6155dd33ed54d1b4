<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Holiday giveaway</title></head><body>
<h1>Holiday giveaway</h1>
<logic:present name="sweepsGiveAwaySubmissionForm" property="currentSweep">
  <p id="today"><bean:write name="sweepsGiveAwaySubmissionForm" property="currentSweep.todaysFeaturePrizeDesc"/></p>
</logic:present>
<logic:present name="sweepsGiveAwaySubmissionForm" property="grandPrizeSweep">
  <p id="grandPrize">Grand prize: <bean:write name="sweepsGiveAwaySubmissionForm" property="grandPrizeSweep.sweepSubPrizeDescription"/></p>
</logic:present>
<p>Source: <span id="source"><bean:write name="sweepsGiveAwaySubmissionForm" property="sourceId"/></span></p>
<form action="<%= request.getContextPath() %>/submitSweeps.do" method="post">
  <logic:iterate id="sweepId" name="sweepsGiveAwaySubmissionForm" property="selectedSweepIds">
    <logic:present name="sweepId"><input type="hidden" name="selectedSweepIds" value="<bean:write name="sweepId"/>"></logic:present>
  </logic:iterate>
  <input type="hidden" name="sourceId" value="<bean:write name="sweepsGiveAwaySubmissionForm" property="sourceId"/>">
  First name <input name="firstName"><br>
  Last name <input name="lastName"><br>
  Email <input name="emailAddress"><br>
  Address <input name="address1"><br>
  City <input name="city"><br>
  State <input name="subdivision"><br>
  ZIP code <input name="postalCode"><br>
  <input type="submit" value="Enter">
</form>
</body></html>
