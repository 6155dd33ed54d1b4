<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Store CS orders</title></head><body>
<table id="orders">
<tr><logic:iterate id="field" name="resultView" property="resultsFields" scope="request"><th><bean:write name="field"/></th></logic:iterate></tr>
<logic:present name="resultView" property="results" scope="request"><logic:iterate id="order" name="resultView" property="results" scope="request">
<tr><logic:iterate id="value" name="order" property="orderValues"><td><bean:write name="value" ignore="true"/></td></logic:iterate>
<td><a href="results.do?baseViewName=<bean:write name="resultView" property="baseViewName" scope="request"/>&amp;orderId=<bean:write name="order" property="orderId"/>">details</a></td></tr>
</logic:iterate></logic:present>
</table>
<p><a href="rdstorecs/search.jsp">New search</a></p>
</body></html>
