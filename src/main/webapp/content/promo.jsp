<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Members only</title></head><body>
<logic:present name="content"><h1><bean:write name="content" property="titleText"/></h1></logic:present>
<p id="promo">This article is part of a members' collection.</p>
</body></html>
