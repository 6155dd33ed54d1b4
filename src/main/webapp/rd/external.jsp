<%@ page contentType="text/html; charset=UTF-8" %>
<%-- an external content: the address of its body --%>
<html><head><title>rd</title></head><body>
<p>This story is at <a id="external" href="<%= org.apache.struts.util.ResponseUtils.filter(request.getParameter("bodyUrl")) %>"><%= org.apache.struts.util.ResponseUtils.filter(request.getParameter("bodyUrl")) %></a></p>
</body></html>
