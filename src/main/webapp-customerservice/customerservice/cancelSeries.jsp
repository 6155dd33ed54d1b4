<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Cancel a series</title></head><body>
<h1>Cancel a series</h1>
<div class="errors"><html:errors/><logic:present name="baseErrors" scope="session"><html:errors name="baseErrors"/></logic:present></div>
<html:form action="/cancelSeries">
<logic:present name="account" scope="session"><logic:notEmpty name="account" property="seriesMap" scope="session"><logic:iterate id="entry" name="account" property="seriesMap" scope="session">
<p><html:radio property="cancel" idName="entry" value="key"/> <bean:write name="entry" property="value.seriesTitle" ignore="true"/> (<bean:write name="entry" property="key"/>)</p>
</logic:iterate></logic:notEmpty></logic:present>
<p>Reason <html:select property="reason"><option value="">Choose</option><logic:present name="cancelSeries" scope="session"><logic:iterate id="reason" name="cancelSeries" scope="session">
  <option value="<bean:write name="reason" property="id"/>"><bean:write name="reason" property="description"/></option></logic:iterate></logic:present></html:select></p>
<p>E-mail <html:text property="email"/></p>
<p><html:checkbox property="optOutRDOffer"/> No more offers from us <html:checkbox property="optOutPartnerOffer"/> No offers from our partners</p>
<input type="submit" value="Cancel my series"/>
</html:form>
</body></html>
