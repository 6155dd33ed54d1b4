<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1>Practice questions</h1>
<form action="showPracticeAnswers.do" method="post">
<% for (Iterator i = ((List) request.getAttribute("questions")).iterator(); i.hasNext();) { Question q = (Question) i.next(); %>
<p><b><%= q.getText() %></b>
<% for (Iterator a = q.getAnswers().iterator(); a.hasNext();) { Answer an = (Answer) a.next(); %>
<input type="radio" name="<%= q.getQuestionId() %>" value="<%= an.getAnswerId() %>"/><%= an.getLetter() %>) <%= an.getText() %>
<% } %></p>
<% } %>
<input type="submit" value="Check my answers"/></form>
</body></html>
