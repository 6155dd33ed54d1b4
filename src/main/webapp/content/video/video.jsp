<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Video</title></head><body>
<logic:present name="video"><h1 id="title"><bean:write name="video" property="titleText"/></h1>
<logic:present name="video" property="metaData"><p id="description"><bean:write name="video" property="metaData.shortDescription"/></p></logic:present></logic:present>
</body></html>
