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
  <input type="hidden" name="submissionTypeId" value="37">
  <%-- the entry: the prize of the day, else the grand prize --%>
  <% com.zalvedex.rd.submission.form.SweepsGiveAwaySubmissionForm giveAway = (com.zalvedex.rd.submission.form.SweepsGiveAwaySubmissionForm) request.getAttribute("sweepsGiveAwaySubmissionForm");
     com.zalvedex.sweeps.bean.SweepsSubPrizeItem entry = giveAway.getCurrentSweep() != null ? giveAway.getCurrentSweep() : giveAway.getGrandPrizeSweep();
     if (entry != null) { %>
  <input type="hidden" name="sweepsEntryPointId" value="<%= entry.getSweepEntryPointId() %>">
  <input type="hidden" name="sweepsPrizeId" value="<%= entry.getSweepPrizeId() %>"><% } %>
  <input type="hidden" name="country" value="<bean:write name="sweepsGiveAwaySubmissionForm" property="country" ignore="true"/>">
  <logic:present name="OptinPreferences" scope="session"><logic:iterate id="optIn" name="OptinPreferences" scope="session">
    <input type="checkbox" name="preferences" value="<bean:write name="optIn" property="prefId"/>">
    <bean:write name="optIn" property="optIndisplayName"/>: <bean:write name="optIn" property="optIndescription"/><br></logic:iterate></logic:present>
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
