<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.zalvedex.com/tags" prefix="z" %>
<%-- leaving the site: sends the browser to the address given after exitUrl= --%>
<z:rdExit/>
