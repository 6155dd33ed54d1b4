<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Link</title></head><body>
<logic:present name="link">
<p>Link content <span id="linkId"><bean:write name="link" property="contentId"/></span>:
<span id="linkTitle"><bean:write name="link" property="titleText"/></span></p>
</logic:present>
<logic:notPresent name="link"><p id="none">No link.</p></logic:notPresent>
</body></html>
