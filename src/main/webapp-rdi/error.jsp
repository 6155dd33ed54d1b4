<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><p>error</p><p>application: ${applicationScope.ApplicationIdNumber}</p></body></html>
