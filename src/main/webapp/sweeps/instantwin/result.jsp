<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<%@ page import="com.zalvedex.sweeps.bean.*" %>
<h1>Instant win</h1>
<% SweepsEntryPrizeTrack track = (SweepsEntryPrizeTrack) session.getAttribute("instantWinPrizeTrack");
   SweepsPrizeItem item = (SweepsPrizeItem) session.getAttribute("instantWinPrizeItem"); %>
<p><%= track != null && track.getSpItemId() > 0 ? "You won: " + (item == null ? "" : item.getDescription()) : "Sorry, no instant prize this time" %></p>
</body></html>
