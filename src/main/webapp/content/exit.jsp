<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.zalvedex.com/tags" prefix="z" %>
<%-- leaving the page: sends the browser to the address given after exitUrl=, a path or an address on this host --%>
<z:rdExit/>
