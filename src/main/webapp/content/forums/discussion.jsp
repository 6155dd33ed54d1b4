<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title><bean:write name="content" property="titleText"/></title></head><body>
<h1 id="title"><bean:write name="content" property="titleText"/></h1>
<p><span id="count"><bean:write name="commentCount"/></span> posts</p>
<ol id="posts"><logic:iterate id="post" name="comments">
  <li><b><bean:write name="post" property="authorName"/></b>: <bean:write name="post" property="subject"/> - <bean:write name="post" property="commentBody"/></li>
</logic:iterate></ol>
<form action="discussionPost.do" method="post">
<input type="hidden" name="contentId" value="<bean:write name="content" property="contentId"/>"/>
<p>Name <input type="text" name="authorName"/></p>
<p>Title <input type="text" name="titleText"/></p>
<p><textarea name="postBody"></textarea></p>
<input type="submit" value="Post"/>
</form>
</body></html>
