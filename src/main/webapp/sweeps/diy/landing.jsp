<%@ page contentType="text/html; charset=ISO-8859-1" import="com.zalvedex.sweeps.bean.SweepsSubPrizeItem" %>
<% SweepsSubPrizeItem daily = (SweepsSubPrizeItem) request.getAttribute("dailyDIYprize"); %>
<html><body>
<h1>Pick your prizes</h1><p>Today's prize: <%= daily == null ? "none" : daily.getSweepSubPrizeDescription() %></p>
<p><a href="openDIYSweepsForm.do">Enter</a></p>
</body></html>
