<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Content rating</title></head><body>
<logic:present name="contentVotes"><p>Votes: <span id="votes"><bean:write name="contentVotes"/></span></p></logic:present>
<logic:notPresent name="contentVotes"><p id="none">No rating asked for.</p></logic:notPresent>
</body></html>
