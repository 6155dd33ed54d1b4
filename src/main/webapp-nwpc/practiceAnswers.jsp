<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1>Answers</h1>
<% int right = 0; for (Iterator i = ((List) request.getAttribute("rightAnswerQuestions")).iterator(); i.hasNext();) { Question q = (Question) i.next();
   boolean ok = q.getUserAnswerId() == q.getAnswerId(); if (ok) right++; %>
<p><%= q.getText() %>: <%= q.getRightAnswerText() %> (<%= ok ? "right" : q.getUserAnswerId() == -1 ? "not answered" : "wrong" %>)</p>
<% } %>
<p><%= right %> right</p>
</body></html>
