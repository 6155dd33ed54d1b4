<%@ page contentType="text/html; charset=ISO-8859-1" import="com.zalvedex.sweeps.bean.SweepsBean" %>
<% SweepsBean sweep = (SweepsBean) session.getAttribute("sweep"); %>
<html><body>
<h1>Vacation sweepstakes</h1>
<p>Entry point <%= sweep.getSepId() %>, enter <%= sweep.getSepFreq() %> until <%= sweep.getEndDate() %></p>
</body></html>
