<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,java.text.*,com.zalvedex.sweeps.bean.*" %>
<% SweepsEntryPoint sep = (SweepsEntryPoint) request.getAttribute("sweepsEntryPoint"); %>
<html><body>
<h1>Entries of <%= sep.getDescription() %></h1>
<p>Total entries: <%= request.getAttribute("totalEntriesCount") %></p>
<table><tr><th>Date</th><th>Entries</th></tr>
<% for (Iterator i = ((List) request.getAttribute("countsPerDay")).iterator(); i.hasNext();) {
     IntegerDatePair pair = (IntegerDatePair) i.next(); %>
<tr><td><%= new SimpleDateFormat("MM/dd/yy").format(pair.getDate()) %></td><td><%= pair.getValue() %></td></tr>
<% } %></table>
</body></html>
