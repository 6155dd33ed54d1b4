<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- an article, joke or other content, with the comment form of an article and its approved comments --%>
<html><head><title>rdau - ${content.titleText}</title></head><body>
<p>application: ${applicationScope.ApplicationIdNumber}</p>
<h1 id="title">${content.titleText}</h1>
<p id="teaser">${content.teaserText}</p>
<p>sponsor: <span id="sponsor">${onPageAdvert.zone}</span></p>
<p>joke: ${joke.titleText} | cartoon: ${cartoon.titleText}</p>
<div id="errors"><html:errors/></div>
<a id="comments"></a>
<logic:present name="userCommentsPaginator" scope="request"><ul id="commentList"><logic:iterate id="c" name="userCommentsPaginator" property="userComments">
  <li><bean:write name="c" property="authorName"/>: <bean:write name="c" property="commentBody"/></li></logic:iterate></ul></logic:present>
<p>subject: <span id="subject">${commentForm.map.subject}</span></p>
</body></html>
