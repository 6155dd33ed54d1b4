<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://www.zalvedex.com/tags" prefix="z" %>
<html><head><title>Comments</title></head><body>
<ul id="comments"><logic:present name="comments"><logic:iterate id="comment" name="comments">
  <li><b><bean:write name="comment" property="authorName"/></b>: <bean:write name="comment" property="subject"/> - <z:longWordBreak text="${comment.commentBody}" maxLength="12"/></li>
</logic:iterate></logic:present></ul>
<logic:present name="pageNo"><p>Page <bean:write name="pageNo"/></p></logic:present>
</body></html>
