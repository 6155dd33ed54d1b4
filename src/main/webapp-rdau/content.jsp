<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- an article, joke or other content, with the comment form of an article --%>
<html><head><title>rdau - ${content.titleText}</title></head><body>
<p>application: ${applicationScope.ApplicationIdNumber}</p>
<h1 id="title">${content.titleText}</h1>
<p id="teaser">${content.teaserText}</p>
<p>sponsor: <span id="sponsor">${onPageAdvert.zone}</span></p>
<p>joke: ${joke.titleText} | cartoon: ${cartoon.titleText}</p>
<div id="errors"><html:errors/></div>
<a id="comments"></a>
<p>subject: <span id="subject">${commentForm.map.subject}</span></p>
</body></html>
