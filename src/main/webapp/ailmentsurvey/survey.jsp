<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Ailment survey</title></head><body>
<h1>Ailment survey</h1>
<p>State: <span id="state"><bean:write name="surveyStateCodeCheck" scope="session"/></span></p>
</body></html>
