<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1>Word Power order</h1>
<logic:present name="serialCode"><p>Your serial code <span id="serialCode"><bean:write name="serialCode"/></span>, sent to <bean:write name="emailUser" ignore="true"/>. <a href="<bean:write name="gameURL"/>">Play</a></p></logic:present>
<p id="message"><bean:write name="invalidOrder" ignore="true"/><bean:write name="orderFull" ignore="true"/><bean:write name="dbErrorMessage" ignore="true"/></p>
</body></html>
