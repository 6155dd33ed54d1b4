<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Slideshows</title></head><body>
<logic:present name="contentCategory"><h1><bean:write name="contentCategory" property="name"/></h1></logic:present>
<logic:present name="slideshows"><ul id="slideshows"><logic:iterate id="s" name="slideshows"><li><bean:write name="s" property="titleText"/></li></logic:iterate></ul></logic:present>
<logic:present name="nowPlayingSlideshows"><ul id="nowPlaying"><logic:iterate id="s" name="nowPlayingSlideshows"><li><bean:write name="s" property="titleText"/></li></logic:iterate></ul></logic:present>
<logic:present name="mostRecentSlideshows"><ul id="recent"><logic:iterate id="s" name="mostRecentSlideshows"><li><bean:write name="s" property="titleText"/></li></logic:iterate></ul></logic:present>
</body></html>
