<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- failures, inactive or out of range contents, no search results, timeouts --%>
<html><head><title>rd - sorry</title></head><body>
<h1 id="sorry">Sorry, this page cannot be shown.</h1>
<div id="errors"><html:errors/></div>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<logic:present name="content" scope="request"><p id="title"><bean:write name="content" property="titleText"/></p></logic:present>
</body></html>
