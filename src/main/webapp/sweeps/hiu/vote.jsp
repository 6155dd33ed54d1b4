<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<h1>Vote for the funniest story</h1>
<html:errors/>
<html:form action="/hiuVote"><html:radio property="votedForWichStory" value="1"/>Story 1 <html:radio property="votedForWichStory" value="2"/>Story 2 <html:submit value="Vote"/></html:form>
</body></html>
