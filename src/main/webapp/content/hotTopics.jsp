<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Hot topics</title></head><body>
<logic:present name="featureGroupnull">
<ul id="hotTopics"><logic:iterate id="feature" name="featureGroupnull" property="features">
  <li><bean:write name="feature" property="content.titleText"/></li>
</logic:iterate></ul>
</logic:present>
<logic:present name="hotTopicsIndex"><p>Next index: <span id="index"><bean:write name="hotTopicsIndex"/></span></p></logic:present>
</body></html>
