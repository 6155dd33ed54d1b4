<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Extraordinary uses for ordinary things</title></head><body>
<h1>Extraordinary uses for ordinary things</h1>
<logic:present name="tip"><div id="tip"><h2><bean:write name="tip" property="titleText"/></h2>
  <p><bean:write name="tip" property="teaserText" ignore="true"/></p></div></logic:present>
<logic:notPresent name="tip"><p id="noTip">No tip today.</p></logic:notPresent>
</body></html>
