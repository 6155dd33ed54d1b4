<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<p>application: ${applicationScope.ApplicationIdNumber}</p>
<p>leftNav: ${sessionScope.localeLeftNavPreferences != null}</p>
</body></html>
