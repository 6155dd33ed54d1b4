<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Feature groups</title></head><body>
<%-- LoadFeatureGroupAction puts each group under its slot name --%>
<logic:present name="Column1">
<h2><bean:write name="Column1" property="name"/></h2>
<ul id="features"><logic:iterate id="feature" name="Column1" property="features">
  <li><bean:write name="feature" property="content.titleText"/></li>
</logic:iterate></ul>
</logic:present>
</body></html>
