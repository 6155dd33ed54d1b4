<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title><bean:write name="content" property="titleText"/></title></head><body onload="window.print()">
<h1 id="title"><bean:write name="content" property="titleText"/></h1>
<ol id="posts"><logic:iterate id="post" name="comments">
  <li><b><bean:write name="post" property="authorName"/></b>: <bean:write name="post" property="commentBody"/></li>
</logic:iterate></ol>
</body></html>
