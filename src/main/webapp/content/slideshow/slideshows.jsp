<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Slideshows</title></head><body>
<logic:present name="contentCategory"><h1><bean:write name="contentCategory" property="name"/></h1></logic:present>
<logic:present name="slideshows"><ul id="slideshows"><logic:iterate id="s" name="slideshows"><li><bean:write name="s" property="titleText"/></li></logic:iterate></ul></logic:present>
<logic:present name="nowPlayingSlideshows"><ul id="nowPlaying"><logic:iterate id="s" name="nowPlayingSlideshows"><li><bean:write name="s" property="titleText"/></li></logic:iterate></ul></logic:present>
<logic:present name="mostRecentSlideshows"><ul id="recent"><logic:iterate id="s" name="mostRecentSlideshows"><li><bean:write name="s" property="titleText"/></li></logic:iterate></ul></logic:present>
<logic:present name="mostViewedSlideshows"><ul id="mostViewed"><logic:iterate id="s" name="mostViewedSlideshows"><li><bean:write name="s" property="titleText"/></li></logic:iterate></ul></logic:present>
<logic:present name="fromOurSlideshowGalleryList"><ul id="fromOurGallery"><logic:iterate id="s" name="fromOurSlideshowGalleryList"><li><bean:write name="s" property="titleText"/></li></logic:iterate></ul></logic:present>
<logic:present name="mostRecentSlideshowBodyMediaList0"><ul id="firstSlides"><logic:iterate id="m" name="mostRecentSlideshowBodyMediaList0"><li><bean:write name="m" property="contentUri"/></li></logic:iterate></ul></logic:present>
<logic:present name="pageNo"><p id="pages">page <bean:write name="pageNo"/> of <bean:write name="pageNoStart"/>-<bean:write name="pageNoEnd"/></p></logic:present>
</body></html>
