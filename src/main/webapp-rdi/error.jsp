<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body><p>error</p><p>application: ${applicationScope.ApplicationIdNumber}</p><div id="errors"><html:errors/></div></body></html>
