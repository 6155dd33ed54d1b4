<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><p>error</p></body></html>
