<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Photo</title></head><body>
<logic:present name="photo">
<h1 id="photoTitle"><bean:write name="photo" property="titleText"/></h1>
<p>Photo <span id="photoContentId"><bean:write name="photo" property="contentId"/></span>, <bean:write name="contentVotes"/> votes</p>
</logic:present>
<logic:notPresent name="photo"><p id="none">No photo.</p></logic:notPresent>
</body></html>
