<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Content data</title></head><body>
<logic:present name="dataContent">
<h1 id="title"><bean:write name="dataContent" property="titleText"/></h1>
<p>Views: <span id="views"><bean:write name="contentViews"/></span></p>
<p>Votes: <span id="votes"><bean:write name="contentVotes"/></span></p>
<ul id="grades"><logic:iterate id="grade" name="dataContent" property="grades">
  <li>characteristic <bean:write name="grade" property="characteristicId"/>: <bean:write name="grade" property="value"/> (<bean:write name="grade" property="count"/> votes)</li>
</logic:iterate></ul>
</logic:present>
<logic:notPresent name="dataContent"><p id="none">No such content.</p></logic:notPresent>
</body></html>
