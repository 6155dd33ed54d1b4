<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Videos</title></head><body>
<logic:present name="contentCategory"><h1><bean:write name="contentCategory" property="name"/></h1></logic:present>
<logic:present name="videos"><ul id="videos"><logic:iterate id="v" name="videos"><li><bean:write name="v" property="titleText"/></li></logic:iterate></ul></logic:present>
<logic:present name="catalogVideos"><ul id="catalog"><logic:iterate id="v" name="catalogVideos"><li><bean:write name="v" property="metaData.name"/></li></logic:iterate></ul></logic:present>
<logic:present name="mostRecentVideos"><ul id="mostRecent"><logic:iterate id="v" name="mostRecentVideos"><li><bean:write name="v" property="metaData.name"/></li></logic:iterate></ul></logic:present>
<logic:present name="mostViewedVideos"><ul id="mostViewed"><logic:iterate id="v" name="mostViewedVideos"><li><bean:write name="v" property="metaData.name"/></li></logic:iterate></ul></logic:present>
<%-- the video feature groups, each under its slot name: its features' videos (title, and name in the video library where it was read: features with an image have none) --%>
<logic:present name="FromOurVideoGalleries"><logic:notEmpty name="FromOurVideoGalleries" property="features"><ul id="fromOurVideoGalleries"><logic:iterate id="f" name="FromOurVideoGalleries" property="features"><li><bean:write name="f" property="content.titleText"/><logic:present name="f" property="content.metaData"> (<bean:write name="f" property="content.metaData.name"/>)</logic:present></li></logic:iterate></ul></logic:notEmpty></logic:present>
<logic:present name="EditorPicks"><logic:notEmpty name="EditorPicks" property="features"><ul id="editorPicks"><logic:iterate id="f" name="EditorPicks" property="features"><li><bean:write name="f" property="content.titleText"/><logic:present name="f" property="content.metaData"> (<bean:write name="f" property="content.metaData.name"/>)</logic:present></li></logic:iterate></ul></logic:notEmpty></logic:present>
<logic:present name="NowPlaying"><logic:notEmpty name="NowPlaying" property="features"><ul id="nowPlaying"><logic:iterate id="f" name="NowPlaying" property="features"><li><bean:write name="f" property="content.titleText"/><logic:present name="f" property="content.metaData"> (<bean:write name="f" property="content.metaData.name"/>)</logic:present></li></logic:iterate></ul></logic:notEmpty></logic:present>
<logic:present name="pageNo"><p id="pages">page <bean:write name="pageNo"/> of <bean:write name="pageNoStart"/>-<bean:write name="pageNoEnd"/></p></logic:present>
</body></html>
